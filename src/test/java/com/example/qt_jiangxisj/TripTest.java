/*
 * Runs a trip on the map screen of order JX20001: route search results, location fixes turned into
 * markers, the request to start billing with its 60-second countdown and the passenger's pushed
 * answers, billing with MapService adding distance, and stopping with a fare the server records.
 * The other tests abandon the order, retry a stop the server refuses once, and recreate the screen
 * while billing. route builds a fixed drive route, and overlays reads the map's markers and lines
 * by reflection.
 */
package com.example.qt_jiangxisj;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.example.qt_jiangxisj.activity.other.Map2DActivity;
import com.example.qt_jiangxisj.util.MapService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripTest extends TripBase {

    @Test
    public void routeFixesStartRequestBillingAndFareIntoHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map2DActivity map = departAndArrive("JX20001");

        // the route: AMap's route service hands its result to the screen
        map.onDriveRouteSearched(route(), AMapException.CODE_AMAP_SUCCESS);
        // A successful result with a path draws its line as a Polyline.
        assertTrue(overlays(map).stream().anyMatch(o -> o instanceof Polyline));
        // A result with no paths gives the no-data toast; an error code, here 27, gives the
        // network toast.
        map.onDriveRouteSearched(new DriveRouteResult(), AMapException.CODE_AMAP_SUCCESS);
        waitForToast("对不起，没有搜索到相关数据！");
        map.onDriveRouteSearched(null, 27);
        waitForToast("搜索失败,请检查网络连接！");

        // location fixes put markers on the map (the first comes before AMap, its network fix failed, turns to GPS)
        fix(28.6610, 115.8030, 31);
        fix(28.6650, 115.8100, 31);
        fix(28.6690, 115.8200, 31);
        List<Marker> here = new ArrayList<>();
        // Only markers without a title are counted as position markers.
        for (Object o : overlays(map)) if (o instanceof Marker && ((Marker) o).getTitle() == null) here.add((Marker) o);
        // At least two position markers exist, one within 0.01 degrees of the last fix.
        assertTrue(here.size() >= 2);
        assertTrue(here.stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 28.6690) < 0.01
                && Math.abs(m.getPosition().longitude - 115.8200) < 0.01));

        // request to start: 8026, 60 s countdown; the passenger's answer comes as a push
        tap(map, R.id.map_startOK);
        assertEquals("请求开始计费!", spoken());
        waitForToast("已发送请求!");
        // The server records when the start was asked for.
        assertTrue(server.order("JX20001").containsKey("ask_start_time"));
        Button ask = map.findViewById(R.id.map_startOK);
        // The button counts down from 60 seconds and cannot be tapped until the countdown ends.
        assertEquals("60秒", ask.getText().toString());
        assertFalse(ask.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", ask.getText().toString());
        assertTrue(ask.isClickable());
        // The passenger declines by push, so the next tap asks again.
        push("用户取消");
        tap(map, R.id.map_startOK);
        assertTrue(ShadowToast.showedToast("重新请求开始计费"));
        waitForToast("已发送请求!");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Once the passenger agrees, a tap reports the agreement instead of asking.
        push("用户同意");
        tap(map, R.id.map_startOK);
        assertEquals("对方已经同意您的请求!", ShadowToast.getTextOfLatestToast());

        // start billing: 8042 starts MapService, which adds the km between fixes; the screen shows them
        tap(map, R.id.map_start);
        waitForToast("开始计费");
        assertEquals("d", server.order("JX20001").get("order_status"));
        Intent service = shadowOf(app).getNextStartedService();
        while (!service.getComponent().getClassName().equals(MapService.class.getName())) service = shadowOf(app).getNextStartedService();
        assertEquals(MapService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so MapService is built from the captured
        // intent and started by the test.
        Robolectric.buildService(MapService.class, service).create().startCommand(0, 1);
        // Four fixes 0.01 degrees of latitude apart, about 1.1 km each, 3 s apiece (one two-second
        // step), so MapService should add up more than 1 km.
        for (int i = 0; i < 4; i++) fix(28.6700 + i * 0.01, 115.8100, 3);
        // the location client hands fixes on from its own thread: read the distance once no late one changes it
        double km;
        // Reads the distance, waits a second of real time and two of looper time, and repeats
        // until the value stays the same.
        do {
            km = MyApplication.userData.getDistance();
            pause(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } while (km != MyApplication.userData.getDistance());
        assertTrue(km > 1);
        // One more second lets the screen's label catch up with the final distance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("停止计费，总路程为：" + km + "公里", text(map, R.id.map_start));

        // stop billing: fare from the driver's settings (start 10, 2.5 per km, 0.5 per min), spoken, 8014
        tap(map, R.id.map_start);
        answer("是否到达目的地，停止计费", DialogInterface.BUTTON_NEUTRAL);
        // The neutral button cancels the stop, so MapService keeps running.
        assertNull(shadowOf(app).getNextStoppedService());
        tap(map, R.id.map_start);
        answer("是否到达目的地，停止计费", DialogInterface.BUTTON_POSITIVE);
        // The expected fare is 10 + 2.5 × km to two decimals; km = 3.0 gives 17.50.
        String fare = new DecimalFormat("0.00").format(10 + 2.5 * km);
        assertEquals("停止计费，总金额为:" + fare + "元", spoken());
        waitForToast("停止计费，总金额为:" + fare);
        Map<String, Object> order = server.order("JX20001");
        assertEquals("e", order.get("order_status"));
        assertEquals(fare, order.get("total_money"));
        // A confirmed stop stops MapService and finishes the map.
        assertEquals(MapService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(map.isFinishing());
    }

    @Test
    public void abandonOnTheTripMapClearsTheCurrentOrder() {
        Map2DActivity map = departAndArrive("JX20001");
        tap(map, R.id.map_abandon);
        // After cancelling, the order's status is still 8.
        answer("弃单将会有惩罚！", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("8", server.order("JX20001").get("order_status"));
        tap(map, R.id.map_abandon);
        // Confirming sets status 3, empties the current order code and finishes the map.
        answer("弃单将会有惩罚！", DialogInterface.BUTTON_POSITIVE);
        waitForToast("弃单成功,您将会受到惩罚！ ");
        assertEquals("3", server.order("JX20001").get("order_status"));
        assertEquals("", MyApplication.userData.getNowOrderCode());
        assertTrue(map.isFinishing());
    }

    @Test
    public void aStopTheServerRefusesIsAskedForAgain() {
        Map2DActivity map = departAndArrive("JX20001");
        tap(map, R.id.map_start);
        waitForToast("开始计费");
        // The server refuses the next 8014 request, so the order stays "d" and the stop can be
        // confirmed again.
        server.refuseNext("8014");
        tap(map, R.id.map_start);
        answer("是否到达目的地，停止计费", DialogInterface.BUTTON_POSITIVE);
        waitForToast("服务器繁忙");
        assertEquals("d", server.order("JX20001").get("order_status"));
        tap(map, R.id.map_start);
        answer("是否到达目的地，停止计费", DialogInterface.BUTTON_POSITIVE);
        idleUntil("the stop", map::isFinishing); // the app's answer comes after the server's change
        assertEquals("e", server.order("JX20001").get("order_status"));
    }

    @Test
    public void aTripMapDestroyedWhileBillingStopsItsDistanceLoopAndLocating() {
        Map2DActivity map = departAndArrive("JX20001");
        tap(map, R.id.map_start);
        waitForToast("开始计费");
        // Two seconds of looper time let the distance loop show 0.0 km once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("停止计费，总路程为：0.0公里", text(map, R.id.map_start));
        assertTrue(map.mLocationClient.isStarted());
        // recreate destroys this instance and makes a new one; map still points at the old one.
        map.recreate(); // as on rotation
        idle();
        // A new distance and two more seconds leave the old label at 0.0 and its location client
        // stopped, so the destroyed screen's loop and locating have ended.
        MyApplication.userData.setDistance(1.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("停止计费，总路程为：0.0公里", text(map, R.id.map_start));
        assertFalse(map.mLocationClient.isStarted());
    }

    /**
     * One path of one step with three points, from the start position to the target.
     */
    private static DriveRouteResult route() {
        DriveStep step = new DriveStep();
        step.setPolyline(Arrays.asList(new LatLonPoint(28.6610, 115.8030), new LatLonPoint(28.6700, 115.8300),
                new LatLonPoint(28.6800, 115.8690)));
        DrivePath path = new DrivePath();
        path.setSteps(Arrays.asList(step));
        DriveRouteResult result = new DriveRouteResult();
        result.setPaths(Arrays.asList(path));
        result.setStartPos(new LatLonPoint(28.6610, 115.8030));
        result.setTargetPos(new LatLonPoint(28.6800, 115.8690));
        return result;
    }

    /** The markers and lines the map holds: AMap keeps them in its overlay layer (getMapScreenMarkers needs the renderer). */
    private static List<Object> overlays(Map2DActivity map) throws Exception {
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // AMap keeps its delegate in the private field mapDelegate, read here by reflection.
        Field delegate = AMap.class.getDeclaredField("mapDelegate");
        delegate.setAccessible(true);
        Object layer = ((IAMapDelegate) delegate.get(aMap)).getGlOverlayLayer();
        // Takes the first field of the overlay layer whose type is a Map, and returns a copy of
        // its values.
        for (Field f : layer.getClass().getDeclaredFields())
            if (Map.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return new ArrayList<>(((Map<?, ?>) f.get(layer)).values());
            }
        throw new AssertionError("no overlays");
    }
}
