/*
 * Checks how pushed order messages open, fill and close the main screen's new-order popup. A
 * payload of the form type:code,start is expected to open a popup when the driver is on duty, the
 * order filter admits the type and no popup is already open. opened() delivers one payload,
 * returns the new popup or null, and waits until the order's details arrive. A later push naming
 * the shown order's code closes the popup, and so does the 180-second countdown.
 */
package com.example.qt_jiangxisj;

import android.os.Looper;
import android.view.View;

import com.example.qt_jiangxisj.activity.me.OrderdetailsActivity;
import com.example.qt_jiangxisj.activity.other.NewOrderPoPuwind;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderPushTest extends DutyTestBase {

    @Test
    public void pushWhileOnDutyShowsTheOrderUntilAMessageForItsCode() {
        MainActivity main = signIn();
        onDuty(main);
        push("plac-1*现在用车");
        // A payload without a colon carries no order code.
        assertNull("a push without an order code opens nothing", main.newOrderPoPuwind);

        NewOrderPoPuwind popup = opened(main, "plac-1*现在用车:JX10001,八一广场");
        assertEquals("您有新的订单", spoken());
        View view = popup.getContentView();
        assertEquals("南昌西站", text(view, R.id.thedestination));
        assertEquals("38.00", text(view, R.id.estimate_money));
        // The countdown may already have ticked once, so 180 or 179 seconds are both accepted;
        // after sixty idle seconds it reads 120 or 119.
        assertTrue(text(view, R.id.count_down).matches("1(79|80) 秒后自动放弃"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(view, R.id.count_down).matches("1(19|20) 秒后自动放弃"));

        push("plac-2*预约用车:JX10002,红谷滩万达广场");
        assertSame("pushes wait while a popup is open", popup, main.newOrderPoPuwind);
        // The open popup still shows the first order's start, so the push that arrived meanwhile
        // did not replace its content.
        assertEquals("八一广场", text(view, R.id.theStarting));
        push("taken:JX10002,");
        assertTrue("a message for another order leaves it open", popup.isShowing());
        push("taken:JX10001,");
        assertFalse("a message for its order closes it", popup.isShowing());

        popup = opened(main, "plac-1*现在用车:JX10001,八一广场");
        popup.getContentView().findViewById(R.id.orderpopup_lin).performClick();
        assertFalse(popup.isShowing());
        OrderdetailsActivity details = next(main, OrderdetailsActivity.class);
        assertEquals("JX10001", details.getIntent().getStringExtra("order_code"));
    }

    @Test
    public void theFilterAndThePayloadDecideWhichPushesOpenThePopup() {
        MainActivity main = signIn();
        push("plac-1*现在用车:JX10001,八一广场");
        assertNull("off duty nothing listens", main.newOrderPoPuwind);
        onDuty(main);

        filter(main, R.id.radio_immediately);
        // With the immediate filter a booking push opens nothing, while an airport pickup push
        // still does.
        assertNull(opened(main, "plac-2*预约用车:JX10002,红谷滩万达广场"));
        NewOrderPoPuwind pickUp = opened(main, "plac-3*接机:JX10003,昌北国际机场");
        assertEquals("接机", text(pickUp.getContentView(), R.id.indent_type));
        assertEquals("舒适型", text(pickUp.getContentView(), R.id.vehicle_type));
        push("taken:JX10003,");
        assertFalse(pickUp.isShowing());

        filter(main, R.id.radio_subscribe);
        assertNull(opened(main, "plac-1*现在用车:JX10001,八一广场"));
        NewOrderPoPuwind booking = opened(main, "plac-2*预约用车:JX10002,红谷滩万达广场");
        assertEquals("预约用车", text(booking.getContentView(), R.id.indent_type));
        assertEquals("商务型", text(booking.getContentView(), R.id.vehicle_type));
        // 181 seconds is past the 180-second countdown, so the unanswered popup is expected to
        // have closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertFalse("unanswered for 180 s it closes", booking.isShowing());

        filter(main, R.id.radio_complete);
        JsonObject take = new JsonObject();
        take.addProperty("driverCode", "SJ1002");
        take.addProperty("orderCode", "JX10004");
        // Another driver takes JX10004 through request 8009 first, so opening it ends in the
        // already-taken toast instead of its details.
        server.call("8009", take);
        opened(main, "plac-6*跨城:JX10004,南昌站");
        waitForToast("订单已被抢");
    }

    /** Delivers the push and returns the new-order popup it opened with its order, or null if it opened none. */
    private static NewOrderPoPuwind opened(MainActivity main, String payload) {
        // Comparing against the popup held before the push tells a newly opened popup from an
        // unchanged field, which is how a filtered or ignored push turns into null.
        NewOrderPoPuwind before = main.newOrderPoPuwind;
        push(payload);
        NewOrderPoPuwind popup = main.newOrderPoPuwind;
        if (popup == before) return null;
        assertTrue(popup.isShowing());
        // The stored current order code must equal the text between the colon and the first comma;
        // for "plac-1*...:JX10001,X" that is JX10001, and the start is the text after that comma.
        assertEquals(payload.substring(payload.indexOf(':') + 1, payload.indexOf(',')),
                MyApplication.userData.getNowPoOrderCode());
        String start = payload.substring(payload.indexOf(',') + 1);
        // The wait also ends on the taken toast, because in that case the start field is not
        // expected to fill.
        idleUntil("order from 8010", () -> start.equals(text(popup.getContentView(), R.id.theStarting))
                || ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("订单已被抢"));
        return popup;
    }

    /**
     * Opens the order-settings popup, picks the option and confirms it the way a driver would. The
     * idle lets the choice take effect before the next push.
     */
    private void filter(MainActivity main, int choice) {
        tap(main, R.id.main_order_to_set);
        View settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settings.findViewById(choice).performClick();
        settings.findViewById(R.id.thebut_of_ok).performClick();
        idle();
    }
}
