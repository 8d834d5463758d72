/*
 * Base for the trip tests: before each test it grants location permissions and enables the GPS
 * provider on the shadow LocationManager. departAndArrive signs in and walks to the trip map of a
 * given unfinished order, fix feeds one GPS fix with satellite status and then advances the main
 * looper in two-second steps, and answer clicks a button of a showing alert dialog matched by its
 * message.
 */
package com.example.qt_jiangxisj;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.example.qt_jiangxisj.activity.me.Orderdetail;
import com.example.qt_jiangxisj.activity.me.OrderdetailItem;
import com.example.qt_jiangxisj.activity.other.Map2DActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start to the trip map of an unfinished order, with location fixes. */
public abstract class TripBase extends DutyTestBase {
    /**
     * Set in freshProcess before each test; fix feeds its fixes through this manager's shadow.
     */
    protected LocationManager location;

    @Before
    public void freshProcess() {
        // Granted up front so the app's location permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for simulated GPS fixes to be delivered.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Main → my orders → the unfinished order → depart → arrived: the trip map. */
    protected Map2DActivity departAndArrive(String code) {
        MainActivity main = signIn();
        tap(main, R.id.main_check);
        Orderdetail orders = next(main, Orderdetail.class);
        ListView list = orders.findViewById(R.id.undonelist);
        // The unfinished list fills only after the server answers, so the test waits until the
        // adapter has rows.
        idleUntil("unfinished orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        while (!code.equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("order_code"))) row++;
        tapRow(list, list.getChildAt(row), row);
        OrderdetailItem item = next(orders, OrderdetailItem.class);
        // Waits until the details screen shows this order's code before departing.
        idleUntil("order details", () -> text(item, R.id.activity_ord_serial).equals(code));
        tap(item, R.id.activity_the_depart);
        // Departing asks to confirm arrival at the pickup point; yes is what starts the trip map.
        answer("是否确认到达预定地点", DialogInterface.BUTTON_POSITIVE);
        idleUntil("arrival", () -> shadowOf(item).peekNextStartedActivity() != null);
        return next(item, Map2DActivity.class);
    }

    /**
     * A GPS fix as a device reports it: satellites in view and their count in the fix's extras (AMap passes on
     * no GPS fix without them); then the time for it to arrive: the trip map takes a fix every 30 s, MapService
     * every 2 s.
     */
    protected void fix(double latitude, double longitude, int seconds) {
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        // Eight GPS satellites, each used in the fix, to match the count of 8 put in the fix's
        // extras.
        for (int sv = 1; sv <= 8; sv++)
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, sv, 40f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        // Status is reported as a device would: started, first fix after 1000 ms, then the
        // satellites.
        shadowOf(location).simulateGnssStatusStarted();
        shadowOf(location).simulateGnssStatusFirstFix(1000);
        shadowOf(location).simulateGnssStatus(satellites.build());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        // Both clocks are set to now so the fix is current when it arrives.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(location).simulateLocation(fix);
        // seconds / 2 steps of two seconds each: 31 gives 15 steps, 30 s of looper time; 3 gives
        // one step. Each step first sleeps 100 ms of real time so fixes handed on from other
        // threads can arrive.
        for (int i = 0; i < seconds / 2; i++) {
            pause(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    protected static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption becomes an AssertionError, so the test fails instead of carrying on.
            throw new AssertionError(e);
        }
    }

    /** Taps a button of the shown dialog that asks this. */
    protected static void answer(String message, int button) {
        // Only a showing AlertDialog whose message equals the text is clicked, and the first match
        // wins; if none matches, the test fails.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                ((AlertDialog) d).getButton(button).performClick();
                idle();
                return;
            }
        fail("no dialog " + message);
    }
}
