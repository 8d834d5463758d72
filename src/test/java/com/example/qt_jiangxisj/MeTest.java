/*
 * Checks the Me screen, the personal centre and the wallet against the test server's data for the
 * signed-in driver. Screens are reached through the MeTestBase steps: me(signIn()) for the Me
 * screen, open() to tap a link and take the activity it starts, and wallet() to sign in and wait
 * for the balance. Values that arrive over the network, such as the avatar, the profile from
 * request 8015 and the balance, are polled with idleUntil rather than read at once.
 */
package com.example.qt_jiangxisj;

import android.widget.ImageView;

import com.example.qt_jiangxisj.activity.me.AddBankCardActivity;
import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.me.PaymentDetailsActivity;
import com.example.qt_jiangxisj.activity.me.PersonalcenterActivity;
import com.example.qt_jiangxisj.activity.me.SettingActivity;
import com.example.qt_jiangxisj.activity.me.Walle;
import com.example.qt_jiangxisj.activity.me.WithdrawalActivity;
import com.example.qt_jiangxisj.activity.more.CloserateActivity;
import com.example.qt_jiangxisj.activity.more.Information;
import com.example.qt_jiangxisj.activity.more.LayeredActivity;
import com.example.qt_jiangxisj.activity.more.MessageActivity;
import com.example.qt_jiangxisj.activity.more.ServiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me screen, the personal centre and the wallet. */
public class MeTest extends MeTestBase {

    @Test
    public void meShowsProfileAvatarAndUnreadCountAndOpensEachLink() {
        MeActivity me = me(signIn());
        assertEquals("张师傅", text(me, R.id.me_icon_name));
        assertEquals("7", text(me, R.id.me_num_orders));
        assertEquals("5", text(me, R.id.me_service_star));
        assertEquals("50", text(me, R.id.me_positive_ratio));
        ImageView avatar = me.findViewById(R.id.me_icon_photograph);
        // The avatar loads asynchronously, so the test waits only for some drawable to be set and
        // does not check its content.
        idleUntil("avatar", () -> avatar.getDrawable() != null);
        // The unread count is observable only in the log under this tag, so the test polls the log
        // for the message 2.
        idleUntil("unread count in the log",
                () -> ShadowLog.getLogsForTag("++++++++++++").stream().anyMatch(l -> l.msg.equals("2")));

        // Without a trip under way the tap toasts and starts no activity, which the null
        // next-started activity confirms.
        tap(me, R.id.mine_use); // no trip under way
        assertToast("您没有正在出车的订单!");
        assertNull(shadowOf(me).getNextStartedActivity());
        // Map.of gives no iteration order. That is harmless because each tap is checked against
        // the next started activity right after it, and that check consumes the start the tap
        // queued.
        Map<Integer, Class<?>> links = Map.of(R.id.me_message, MessageActivity.class, R.id.m_info_query, Information.class,
                R.id.mine_service, ServiceActivity.class, R.id.me_closerate, CloserateActivity.class,
                R.id.me_subhead, SettingActivity.class, R.id.Personal_information, PersonalcenterActivity.class,
                R.id.me_purse, Walle.class);
        links.forEach((id, screen) -> {
            tap(me, id);
            assertEquals(screen.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        });
        tap(me, R.id.imagebtn_back);
        assertTrue(me.isFinishing());
    }

    @Test
    public void personalCentreShowsTheDriverFrom8015() {
        // The driver code is shown at once from the signed-in user, while the other fields wait
        // for the 8015 answer; hence the poll on the name field.
        PersonalcenterActivity person = open(me(signIn()), R.id.Personal_information, PersonalcenterActivity.class);
        assertEquals("SJ1001", text(person, R.id.persons_name));
        idleUntil("8015", () -> !text(person, R.id.persons_names).isEmpty());
        assertEquals("张师傅", text(person, R.id.persons_names));
        assertEquals("13800000001", text(person, R.id.persons_phone));
        assertEquals("赣A12345", text(person, R.id.persons_carid));
        assertEquals("舒适型", text(person, R.id.persons_carsume));
        assertEquals("大众帕萨特", text(person, R.id.persons_cartype));
        ImageView avatar = person.findViewById(R.id.person_theimage);
        idleUntil("avatar", () -> avatar.getDrawable() != null);
        tap(person, R.id.backwhere);
        assertTrue(person.isFinishing());
    }

    @Test
    public void walletShowsBalanceAndCashDayAndOpensItsScreens() {
        Walle walle = wallet(DRIVER, PASSWORD);
        assertEquals("356.50", text(walle, R.id.wallet_only));
        assertEquals("(提现日为每周三)", text(walle, R.id.TheOrderOPut));
        // Opening the wallet also toasts the cash day, without the brackets.
        assertToast("提现日为每周三");
        Map<Integer, Class<?>> links = Map.of(R.id.balance, PaymentDetailsActivity.class, R.id.bankCard,
                AddBankCardActivity.class, R.id.layered, LayeredActivity.class, R.id.withdrawal, WithdrawalActivity.class);
        links.forEach((id, screen) -> {
            tap(walle, id);
            assertEquals(screen.getName(), shadowOf(walle).getNextStartedActivity().getComponent().getClassName());
        });
        tap(walle, R.id.backBut);
        assertTrue(walle.isFinishing());
    }

    @Test
    public void walletNamesEachCashDayAndShowsAnAbsentBalanceAsZero() {
        MeActivity me = me(signIn());
        String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < 7; i++) {
            // Stored cash dates 1 to 7 map to the weekday names in order, Monday first. For
            // example, i = 2 stores "3" and expects the Wednesday label.
            MyApplication.userData.setDriver_cashDate(String.valueOf(i + 1)); // as sign-in stores it
            // Each pass opens a new wallet from the same Me screen and checks only the cash-day
            // label.
            assertEquals("(提现日为每" + days[i] + ")", text(open(me, R.id.me_purse, Walle.class), R.id.TheOrderOPut));
        }
        server.setDriver(DRIVER, "balance", null); // the server answers "None"
        Walle walle = open(me, R.id.me_purse, Walle.class);
        // The wallet is expected to show that answer as 0 once it arrives, hence the poll instead
        // of a direct read.
        idleUntil("balance", () -> text(walle, R.id.wallet_only).equals("0"));
    }
}
