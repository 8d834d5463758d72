/*
 * Covers accepting orders from the push popup and from the open-order list, the unfinished and
 * history tabs of my orders, and the depart, call and abandon actions of a single order, all
 * against the test server's orders. order() goes main screen → my orders → a tab → a row and waits
 * until the item's scroll view is visible. column() and texts() join several views' texts with
 * single spaces, so one assertion covers them all. assertCall checks the next started activity's
 * action and tel: URI. Several steps change server state directly through server.call, so the app
 * meets an order that is taken or ended.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.qt_jiangxisj.activity.me.NoOrderActivity;
import com.example.qt_jiangxisj.activity.me.Orderdetail;
import com.example.qt_jiangxisj.activity.me.OrderdetailItem;
import com.example.qt_jiangxisj.activity.me.OrderdetailsActivity;
import com.example.qt_jiangxisj.activity.other.Map2DActivity;
import com.example.qt_jiangxisj.entity.UserData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends DutyTestBase {

    @Test
    public void orderDetailsFromThePushCallThePassengerAndAccept() {
        MainActivity main = signIn();
        onDuty(main);
        push("plac-2*预约用车:JX10002,红谷滩万达广场");
        main.newOrderPoPuwind.getContentView().findViewById(R.id.orderpopup_lin).performClick();
        OrderdetailsActivity details = next(main, OrderdetailsActivity.class);
        // The details fill from request 8021, so the test waits for the passenger name before
        // reading the other fields.
        idleUntil("details 8021", () -> text(details, R.id.car_people).equals("刘女士"));
        assertEquals("红谷滩万达广场", text(details, R.id.orderdetails_from_Ground));
        assertEquals("昌北国际机场", text(details, R.id.orderdetails_from_bourn));
        assertEquals("预约用车", text(details, R.id.orderdetails_from_type));
        // The screen shows the stored transport time without its last two characters.
        assertEquals(shown(server.order("JX10002").get("transport_time")), text(details, R.id.orderdetails_from_time));

        tap(details, R.id.orderdetails_from_phone);
        // From the details screen the passenger is called directly with ACTION_CALL, while the
        // open-order list only dials with ACTION_DIAL.
        assertCall(details, Intent.ACTION_CALL, "13512340002");

        tap(details, R.id.orderdetails_from_Ordering);
        // The neutral button cancels. The null check on 8009 holds because this is the first
        // accept attempted in the test.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertNull("cancelled: nothing sent", server.lastRequest("8009"));
        tap(details, R.id.orderdetails_from_Ordering);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("接单成功!");
        assertEquals("接单成功!", spoken());
        assertEquals("SJ1001", server.order("JX10002").get("driver_code"));
        // A successful accept finishes the details screen and starts my orders, whose unfinished
        // list is now expected to hold four rows where other tests see three.
        assertTrue(details.isFinishing());
        Orderdetail mine = next(details, Orderdetail.class);
        row(mine.findViewById(R.id.undonelist), 4, 0);
    }

    @Test
    public void openOrdersDialAndAcceptAndAnOrderTakenMeanwhile() {
        MainActivity main = signIn();
        tap(main, R.id.NoOrderLayout);
        NoOrderActivity open = next(main, NoOrderActivity.class);
        ListView list = open.findViewById(R.id.Order_No_List);
        View first = row(list, 4, 0);
        assertEquals("现在用车", text(first, R.id.item_from_type));
        assertEquals("八一广场", text(first, R.id.item_from_Ground));
        assertEquals("陈先生", text(first, R.id.item_car_people));
        first.findViewById(R.id.item_from_relation).performClick();
        assertCall(open, Intent.ACTION_DIAL, "13512340001");

        // Another driver takes JX10004 through request 8009 before this driver tries it, so the
        // accept fails and the list keeps all four rows.
        JsonObject take = new JsonObject();
        take.addProperty("driverCode", "SJ1002");
        take.addProperty("orderCode", "JX10004");
        server.call("8009", take);
        View crossCity = row(list, 4, 1);
        assertEquals("跨城", text(crossCity, R.id.item_from_type));
        crossCity.findViewById(R.id.item_from_Ordering).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("接单失败订单已被抢");
        assertEquals(4, list.getAdapter().getCount());

        first.findViewById(R.id.item_from_Ordering).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("接单成功!");
        // Accepting the first order removes it, leaving three rows.
        assertEquals("南昌站", text(row(list, 3, 0), R.id.item_from_Ground));
        assertEquals("SJ1001", server.order("JX10001").get("driver_code"));
        next(open, Orderdetail.class);
    }

    @Test
    public void twoOpenOrdersAcceptedBeforeTheFirstAnswerRemoveThoseTwo() throws InterruptedException {
        MainActivity main = signIn();
        tap(main, R.id.NoOrderLayout);
        NoOrderActivity open = next(main, NoOrderActivity.class);
        ListView list = open.findViewById(R.id.Order_No_List);
        // second is read as the list's second child before anything changes, so it still points at
        // that row's views when its accept is pressed later.
        View first = row(list, 4, 0), second = list.getChildAt(1);
        first.findViewById(R.id.item_from_Ordering).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (confirm.isShowing()) shadowOf(Looper.getMainLooper()).runOneTask(); // sent; its answer not yet handled
        second.findViewById(R.id.item_from_Ordering).performClick();
        // The loop waits up to five seconds (250 × 20 ms) on the wall clock for the server to
        // record the first accept, since that record changes without the main looper running.
        for (int i = 0; i < 250 && server.order("JX10001").get("driver_code") == null; i++) Thread.sleep(20);
        Thread.sleep(300); // the first answer waits to be handled before the second confirmation
        answer(DialogInterface.BUTTON_POSITIVE);
        // Both accepted orders are expected to leave the list, so two of the four rows remain.
        idleUntil("JX10004 accepted", () -> "SJ1001".equals(server.order("JX10004").get("driver_code")));
        assertEquals("红谷滩万达广场", text(row(list, 2, 0), R.id.item_from_Ground));
        // getChildAt reads the on-screen child rather than an adapter row, so the check covers
        // what is drawn.
        assertEquals("昌北国际机场", text(list.getChildAt(1), R.id.item_from_Ground));
    }

    @Test
    public void myOrdersSwitchTabsAndDeleteAHistoryOrder() {
        MainActivity main = signIn();
        tap(main, R.id.main_check);
        Orderdetail orders = next(main, Orderdetail.class);
        ListView undone = orders.findViewById(R.id.undonelist);
        assertEquals("南昌大学前湖校区", text(row(undone, 3, 0), R.id.un_OldPointp));

        // Switching tabs shows one list's parent and hides the other's; fragmentView reads that
        // parent's visibility, not the list's own.
        orders.findViewById(R.id.de_HistoryOrder).performClick();
        idle();
        ListView history = orders.findViewById(R.id.historyOrder);
        assertEquals("JX30001", text(row(history, 8, 0), R.id.ho_ordernumber));
        assertEquals(View.GONE, fragmentView(undone));
        orders.findViewById(R.id.de_UndoneOrder).performClick();
        idle();
        assertEquals(View.VISIBLE, fragmentView(undone));
        assertEquals(View.GONE, fragmentView(history));
        assertEquals(3, undone.getAdapter().getCount());
        orders.findViewById(R.id.de_HistoryOrder).performClick();
        idle();
        assertEquals(View.VISIBLE, fragmentView(history));

        // Deleting needs confirmation. The negative button sends no 8040 request. The positive one
        // marks JX30001 deleted on the server, and JX30003 then heads a history list of seven.
        row(history, 8, 0).findViewById(R.id.ho_delect).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(server.lastRequest("8040"));
        row(history, 8, 0).findViewById(R.id.ho_delect).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功！");
        assertEquals("JX30003", text(row(history, 7, 0), R.id.ho_ordernumber));
        assertEquals(Boolean.TRUE, server.order("JX30001").get("deleted"));
    }

    @Test
    public void unfinishedOrderDepartArriveToTheTripMapAbandonAndCall() {
        MainActivity main = signIn();
        // Row 2 is the booking, which the server prices at 25.00; depart on it is refused with a
        // toast about the two-hour limit.
        OrderdetailItem booking = order(main, false, 2);
        assertEquals("预约用车", text(booking, R.id.activity_ord_type));
        assertEquals("预计费用", text(booking, R.id.activity_ord_money));
        assertEquals("25.00", text(booking, R.id.deatil_money));
        tap(booking, R.id.activity_the_depart);
        assertEquals("最多在用车时间2小时前出车！", ShadowToast.getTextOfLatestToast());

        OrderdetailItem now = order(main, false, 0);
        // Departing on the immediate order asks for confirmation first. Once accepted, the server
        // status becomes "8", and the trip's details are stored in userData before the map opens.
        tap(now, R.id.activity_the_depart);
        assertEquals("是否确认到达预定地点", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("通知成功!");
        assertEquals("8", server.order("JX20001").get("order_status"));
        UserData trip = MyApplication.userData;
        // The coordinates are kept as the strings the server sent, with four decimals each, and
        // the trailing 1 is the cross-city flag.
        assertEquals("JX20001 28.6610 115.8030 28.6800 115.8690 南昌大学前湖校区 秋水广场 1",
                String.join(" ", trip.getNowOrderCode(), trip.getNowstaLatitude(), trip.getNowstalongitude(),
                        trip.getNowendLatitude(), trip.getNowendlongitude(), trip.getNowstasite(),
                        trip.getNowendpoint(), trip.getNowTypeCrossCity()));
        Map2DActivity map = next(now, Map2DActivity.class);
        assertEquals("JX20001", map.getIntent().getStringExtra("Order_code"));
        map.finish();

        OrderdetailItem charter = order(main, false, 1);
        assertEquals("4小时", text(charter, R.id.estimated_time));
        tap(charter, R.id.activity_the_depart);
        // While JX20001 is under way, departing on another order is refused.
        assertEquals("您有未完成的订单!", ShadowToast.getTextOfLatestToast());
        tap(charter, R.id.activity_the_driver);
        assertCall(charter, Intent.ACTION_CALL, "13512340013");
        tap(charter, R.id.activity_the_abandon);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The expected toast ends in a space, which has to be matched too.
        waitForToast("弃单成功!您将会受到惩罚！ ");
        // Abandoning sets the server status to "3" and finishes the item screen.
        assertEquals("3", server.order("JX20003").get("order_status"));
        assertTrue(charter.isFinishing());
    }

    @Test
    public void departOnAnOrderEndedBeforeItsDetailsCameSaysTheTimeIsMissing() {
        MainActivity main = signIn();
        tap(main, R.id.main_check);
        Orderdetail orders = next(main, Orderdetail.class);
        ListView list = orders.findViewById(R.id.undonelist);
        View first = row(list, 3, 0);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("orderCode", "JX20001");
        server.call("8025", cancel); // the order ends while the list shows it
        tapRow(list, first, 0);
        OrderdetailItem item = next(orders, OrderdetailItem.class);
        // An ended order's item still makes its scroll view visible, so this wait marks that the
        // answer has come, not that it succeeded.
        idleUntil("the refusal", () -> item.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        tap(item, R.id.activity_the_depart);
        // Without the order's time, depart toasts instead of asking for confirmation.
        assertEquals("时间未获取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusTypeAndCarTextsOfTheOrderScreens() {
        MainActivity main = signIn();
        tap(main, R.id.main_check);
        Orderdetail orders = next(main, Orderdetail.class);
        assertEquals("现在用车 包车 预约用车", column(orders.findViewById(R.id.undonelist), 3, R.id.un_reservations));
        orders.findViewById(R.id.de_HistoryOrder).performClick();
        idle();
        // The history tab holds eight orders, with the fourth the only cancelled one.
        assertEquals("完成订单 完成订单 完成订单 取消订单 完成订单 完成订单 完成订单 完成订单",
                column(orders.findViewById(R.id.historyOrder), 8, R.id.ho_state));
        orders.finish();

        // History row 3 is a cancelled pickup that has no duration to show.
        assertEquals("JX30008 取消订单 接机 舒适型 无", texts(order(main, true, 3),
                R.id.activity_ord_serial, R.id.activity_ord_suse, R.id.activity_ord_type, R.id.activity_ord_car, R.id.activity_ord_timeS));
        OrderdetailItem done = order(main, true, 0);
        assertEquals("总费用 21.50 完成订单 18分钟", texts(done,
                R.id.activity_ord_money, R.id.deatil_money, R.id.activity_ord_suse, R.id.activity_ord_timeS));
        assertEquals(View.GONE, done.findViewById(R.id.activity_the_depart).getVisibility());

        // Before 8039, unfinished row 2 shows the placed status; after 8039 on JX20001, row 0
        // shows the driving status.
        assertEquals("用户下单 预约用车", texts(order(main, false, 2), R.id.activity_ord_suse, R.id.activity_ord_type));
        JsonObject arrived = new JsonObject();
        arrived.addProperty("orderCode", "JX20001");
        server.call("8039", arrived);
        assertEquals("正在行驶 现在用车", texts(order(main, false, 0), R.id.activity_ord_suse, R.id.activity_ord_type));
    }

    /** Main screen → my orders → the unfinished or history tab → row {@code i}: its order item with the server's answer. */
    private OrderdetailItem order(MainActivity main, boolean history, int i) {
        tap(main, R.id.main_check);
        Orderdetail orders = next(main, Orderdetail.class);
        if (history) {
            orders.findViewById(R.id.de_HistoryOrder).performClick();
            idle();
        }
        // Row counts come from the server's orders: eight in history and three unfinished.
        ListView list = orders.findViewById(history ? R.id.historyOrder : R.id.undonelist);
        tapRow(list, row(list, history ? 8 : 3, i), i);
        OrderdetailItem item = next(orders, OrderdetailItem.class);
        // The scroll view becomes visible once the server's answer is handled, so callers never
        // read fields that are still empty.
        idleUntil("the order's details", () -> item.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        return item;
    }

    private static String column(ListView list, int count, int id) {
        StringBuilder out = new StringBuilder();
        // For three rows showing A, B and C the result is "A B C": a space precedes every text
        // except the first.
        for (int i = 0; i < count; i++) out.append(i == 0 ? "" : " ").append(text(row(list, count, i), id));
        return out.toString();
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        // The separator depends on out.length(), so if the first text is empty the second gets no
        // leading space.
        for (int id : ids) out.append(out.length() == 0 ? "" : " ").append(text(activity, id));
        return out.toString();
    }

    private static int fragmentView(ListView list) {
        // Each list sits in its own tab container, and the tabs hide or show that container.
        return ((View) list.getParent()).getVisibility();
    }

    private static String shown(Object time) {
        String t = (String) time;
        // Drops exactly the last two characters of the stored time to match what the screen shows.
        return t.substring(0, t.length() - 2);
    }

    private static void assertCall(Activity from, String action, String phone) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        // The phone number must be the whole tel: URI, with nothing before or after it.
        assertEquals("tel:" + phone, intent.getDataString());
    }
}
