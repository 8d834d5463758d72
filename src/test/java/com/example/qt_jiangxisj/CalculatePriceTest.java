package com.example.qt_jiangxisj;

import com.example.qt_jiangxisj.entity.CalculatePrice;
import com.example.qt_jiangxisj.entity.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * The fare rules of CalculatePrice, on fare settings as sign-in stores them: start 10, 2.5 per km, 0.5 per
 * minute, 1.5 more per km beyond 15 km, cross-city 30 more, charter 60 per hour with 20 km per hour, night
 * service 20:00-23:00 at 0.3 per minute for at most 60 minutes. Times are today's, as the fare takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatePriceTest {
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());

    @Before
    public void fareSettings() {
        UserData d = MyApplication.userData = new UserData();
        d.setStartmoney("10");
        d.setEverykm("2.5");
        d.setEverymin("0.5");
        d.setKm_Remotestart("15");
        d.setEverykmcharge("1.5");
        d.setChargemoney("30");
        d.setChargehours("60");
        d.setChargehours_containskmnum("20");
        d.setNightService_starttime("20");
        d.setNightService_stoptime("23");
        d.setNightService_everymincharge("0.3");
        d.setNightService_capsmin("60");
        d.setNowestimateTime("4");
    }

    @Test
    public void cityAndCrossCityFaresChargeStartKmAndMinutesWithTheFarKmSurcharge() {
        assertEquals("82.50", fare("1", "10:00", "10:30", 30, 20));
        assertEquals("112.50", fare("6", "10:00", "10:30", 30, 20));
        assertEquals("74.00", fare("6", "20:30", "21:00", 30, 4));
    }

    @Test
    public void nightFeeForEachWayATripMeetsTheNightAndItsCap() {
        // 4 km: 20 before time and night fees
        assertEquals("50.00", fare("1", "18:00", "19:00", 60, 4));
        // starting in the night's first minute
        assertEquals("68.00", fare("1", "20:00", "21:00", 60, 4));
        assertEquals("108.00", fare("1", "20:10", "22:30", 140, 4));
        assertEquals("173.00", fare("1", "19:00", "23:30", 270, 4));
        assertEquals("67.00", fare("1", "19:30", "20:40", 70, 4));
        // ending in the night's last minute
        assertEquals("143.00", fare("1", "19:30", "23:00", 210, 4));
        assertEquals("64.00", fare("1", "22:30", "23:40", 70, 4));
        assertEquals("98.00", fare("1", "21:30", "23:30", 120, 4));
    }

    @Test
    public void aNightOverMidnightChargesItsFeeBeforeAndAfterMidnight() {
        MyApplication.userData.setNightService_starttime("22");
        MyApplication.userData.setNightService_stoptime("06");
        // 4 km, 60 minutes: 50 and the night fee of 18
        assertEquals("68.00", fare("1", "22:30", "23:30", 60, 4));
        assertEquals("68.00", fare("1", "01:00", "02:00", 60, 4));
        assertEquals("59.00", fare("1", "05:30", "06:30", 60, 4));
    }

    @Test
    public void charterChargesItsHoursAndKmBeyondTheIncludedAndStartedOvertimeHours() {
        // 4 hours: 240 with 80 km, here exactly
        assertEquals("240.00", fare("5", "10:00", "14:00", 240, 80));
        assertEquals("290.00", fare("5", "10:00", "13:00", 180, 100));
        assertEquals("300.00", fare("5", "10:00", "14:30", 270, 90));
        assertEquals("325.00", fare("5", "10:00", "14:30", 270, 110));
    }

    private static String fare(String orderType, String start, String end, double minutes, double km) {
        MyApplication.userData.setNowTypeCrossCity(orderType);
        MyApplication.userData.setDate1(TODAY + start + ":00");
        return new CalculatePrice(String.valueOf(km), minutes, TODAY + end + ":00").getPrice();
    }
}
