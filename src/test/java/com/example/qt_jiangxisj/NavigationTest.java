/*
 * Checks that the navigation screen opened from a trip asks for a drive route from the order's
 * start to its end, and starts GPS guidance once that route is calculated. RecordingNavi replaces
 * three AMapNavi methods and keeps the listener, the route ends and the started type in static
 * fields that the test reads. The test itself fires the listener's callbacks in engine order: init
 * success first, then route success.
 */
package com.example.qt_jiangxisj;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.example.qt_jiangxisj.activity.more.OrderMapActivity;
import com.example.qt_jiangxisj.activity.other.Map2DActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * AMap's navigation engine is native and absent here: it never reports itself ready nor calculates a route.
 * So AMapNavi records what the screen asks of it, and the test hands in the engine's callbacks.
 */
@Config(shadows = NavigationTest.RecordingNavi.class)
public class NavigationTest extends TripBase {

    @Test
    public void navigationAsksForTheOrdersRouteAndStartsGuidanceWhenCalculated() {
        Map2DActivity map = departAndArrive("JX20001");
        tap(map, R.id.map_navigation);
        OrderMapActivity navigation = next(map, OrderMapActivity.class);
        assertTrue(navigation.findViewById(R.id.order_map) instanceof AMapNaviView);

        RecordingNavi.listener.onInitNaviSuccess();
        // The coordinates come back as doubles, so trailing zeros of the server's stored values
        // are gone from the expected text.
        assertEquals("28.661,115.803", point(RecordingNavi.from));
        assertEquals("28.68,115.869", point(RecordingNavi.to));
        // -1 means that startNavi has not been called since the listener was added.
        assertEquals(-1, RecordingNavi.started);
        RecordingNavi.listener.onCalculateRouteSuccess(new int[] {12});
        assertEquals(NaviType.GPS, RecordingNavi.started);
    }

    private static String point(List<NaviLatLng> points) {
        assertEquals(1, points.size());
        return points.get(0).getLatitude() + "," + points.get(0).getLongitude();
    }

    @Implements(AMapNavi.class)
    public static class RecordingNavi {
        /**
         * Static because the test can't reach the shadow instance. Resetting started in
         * addAMapNaviListener keeps a value left by an earlier test from satisfying the
         * assertions.
         */
        static AMapNaviListener listener;
        static List<NaviLatLng> from, to;
        static int started;

        @Implementation
        protected void addAMapNaviListener(AMapNaviListener l) {
            listener = l;
            started = -1;
        }

        @Implementation
        protected boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end, List<NaviLatLng> way, int strategy) {
            from = start;
            to = end;
            return true;
        }

        @Implementation
        protected boolean startNavi(int type) {
            started = type;
            return true;
        }
    }
}
