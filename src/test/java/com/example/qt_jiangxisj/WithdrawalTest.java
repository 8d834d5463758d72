/*
 * Robolectric tests for the withdrawal screen, the withdrawal records and the withdrawal-password
 * screen, all reached from the wallet. WEDNESDAY fixes the server clock on the seed driver's
 * withdrawal day, and server.reset moves that clock for other days. withdrawal() opens the screen,
 * waits for the balance and then joins the activity's MyThread threads, so later checks see the
 * date loaded. allowed() judges each attempt by which of two toasts appeared, and refused() adds
 * the toast giving the reason.
 */
package com.example.qt_jiangxisj;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.me.ModificationPassword;
import com.example.qt_jiangxisj.activity.me.Walle;
import com.example.qt_jiangxisj.activity.me.WithdrawalActivity;
import com.example.qt_jiangxisj.activity.me.WithdrawalRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw, the withdrawal records and the withdrawal password. */
public class WithdrawalTest extends MeTestBase {
    /** Noon of a Wednesday, the seed driver's withdrawal day (driver_cashDate 3). */
    private static final Instant WEDNESDAY = Instant.parse("2027-01-20T12:00:00Z");

    @Test
    public void withdrawalOnTheDayAsksThePasswordAndLowersTheBalance() {
        server.reset(WEDNESDAY);
        Walle walle = wallet(DRIVER, PASSWORD);
        WithdrawalActivity w = withdrawal(walle);
        // The seed balance is 356.50.
        assertEquals("356.50", text(w, R.id.thewalletbanl));
        type(w, R.id.Edit_money, "0");
        tap(w, R.id.affirm_btn);
        assertToast("您输入的金额不正确");
        // A zero amount is refused before the 可以提取 toast, so the popup never opens.
        assertFalse(ShadowToast.showedToast("可以提取"));
        type(w, R.id.Edit_money, "50");
        tap(w, R.id.affirm_btn);
        // The password popup is the latest PopupWindow the application showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        assertEquals(DRIVER, ((TextView) pop.findViewById(R.id.withdrawal_account)).getText().toString());
        TextView password = pop.findViewById(R.id.withdrawal_pwd);
        password.setText(PASSWORD); // the sign-in password, not the withdrawal one
        pop.findViewById(R.id.confirm_withdrawal).performClick();
        assertToast("提现密码不正确,请重新输入!");
        // A wrong password clears the field, and the popup stays for another try.
        assertEquals("", password.getText().toString());
        password.setText("7654321");
        pop.findViewById(R.id.confirm_withdrawal).performClick();
        waitForToast("提现申请已提交，请等待到账");
        assertTrue(w.isFinishing());
        // Reopening the screen shows 356.50 - 50 = 306.50.
        assertEquals("306.50", text(withdrawal(walle), R.id.thewalletbanl));
    }

    @Test
    public void amountsAndWeekdaysDecideWhetherAWithdrawalMayStart() {
        server.reset(WEDNESDAY);
        Walle walle = wallet(DRIVER, PASSWORD);
        WithdrawalActivity w = withdrawal(walle);
        refused(w, "", "您输入的金额不正确");
        refused(w, ".", "您输入的金额不正确");
        // One cent over the balance is refused.
        refused(w, "356.51", "余额不足");
        // More than two decimals is refused, while the exact balance on the next line is allowed.
        refused(w, "1.234", "请输入正确的提取金额");
        assertTrue(allowed(w, "356.50"));

        // Moves the clock one day on to Thursday, which is not this driver's withdrawal day.
        server.reset(WEDNESDAY.plusSeconds(86400)); // Thursday
        refused(withdrawal(walle), "10", "今天不是提现的时间！");
        server.reset(Instant.parse("2027-01-24T12:00:00Z")); // Sunday is day 7
        // Sunday counts as day 7, so setting driver_cashDate to 7 allows the withdrawal.
        server.setDriver(DRIVER, "driver_cashDate", "7");
        assertTrue(allowed(withdrawal(walle), "10"));
    }

    @Test
    public void withdrawalRecordsListTheThreeMonthsBeforeToday() {
        server.reset(WEDNESDAY); // January: the range starts in October of the year before
        // A record dated 2026-09-30 falls before October and must not be listed.
        server.add("withdrawals", withdrawalOn("2026-09-30"));
        WithdrawalActivity w = withdrawal(wallet(DRIVER, PASSWORD));
        WithdrawalRecordActivity records = open(w, R.id.withdrawal_record, WithdrawalRecordActivity.class);
        ListView list = records.findViewById(R.id.record_listview);
        idleUntil("8038", () -> list.getAdapter() != null);
        // Only the seed's records in range show, newest first: December 16, then November 15.
        assertEquals(List.of("2026-12-16 10:00", "2026-11-15 10:00"), rows(list, R.id.record_time));
        assertEquals(List.of("100.00", "50.00"), rows(list, R.id.record_money));
        assertEquals(List.of(DRIVER, DRIVER), rows(list, R.id.pay_account));
        assertEquals(List.of("成功", "成功"), rows(list, R.id.withdrawal_type));
    }

    @Test
    public void theRangeStartsOnTheFirstOfTheMonthThreeMonthsBack() {
        // The second driver has no withdrawals, so the records screen only toasts 暂无提现记录.
        WithdrawalActivity w = withdrawal(wallet("13800000002", "2345678")); // no withdrawals
        open(w, R.id.withdrawal_record, WithdrawalRecordActivity.class);
        waitForToast("暂无提现记录");
        // From 2027-04-20 the range starts on 2027-01-01. The day before it is left out, while the
        // start day and today are both listed.
        LocalDate today = LocalDate.parse("2027-04-20"), start = LocalDate.parse("2027-01-01");
        server.reset(Instant.parse(today + "T12:00:00Z"));
        for (LocalDate d : new LocalDate[] {start.minusDays(1), start, today}) {
            Map<String, String> record = withdrawalOn(d.toString());
            // Uses SJ1002 in place of the seed's SJ1001 so these records show for this driver.
            record.put("driver_code", "SJ1002");
            server.add("withdrawals", record);
        }
        // Opening the screen again fetches the records with the new clock.
        WithdrawalRecordActivity records = open(w, R.id.withdrawal_record, WithdrawalRecordActivity.class);
        ListView list = records.findViewById(R.id.record_listview);
        idleUntil("8038", () -> list.getAdapter() != null);
        assertEquals(List.of(today + " 10:00", start + " 10:00"), rows(list, R.id.record_time));
    }

    @Test
    public void withdrawalPasswordChangesAfterItsRules() {
        WithdrawalActivity w = withdrawal(wallet(DRIVER, PASSWORD));
        ModificationPassword change = open(w, R.id.no_card, ModificationPassword.class);
        // Opening the password screen finishes the withdrawal screen.
        assertTrue(w.isFinishing());
        // A six-character new password is refused with two toasts.
        change(change, "7654321", "abc123", "abc123");
        assertToast("\u65b0\u5bc6\u7801\u8f93\u5165\u6709\u8bef");
        assertToast("\u5bc6\u7801\u4e0d\u7b26\u5408\u8981\u6c42");
        // Seven characters are accepted, and the server stores the new password in
        // driver_withdrawPassword.
        change(change, "7654321", "abc1234", "abc1234");
        waitForToast("\u4fee\u6539\u5bc6\u7801\u6210\u529f");
        assertTrue(change.isFinishing());
        assertEquals("abc1234", server.driver(DRIVER).get("driver_withdrawPassword"));
    }

    @Test
    public void passwordChangeRefusesAShortOldOneOddOrMismatchedPasswordsAndAWrongOldOne() {
        ModificationPassword change = open(withdrawal(wallet(DRIVER, PASSWORD)), R.id.no_card, ModificationPassword.class);
        // Each case holds the old password, the new one, its repeat and an extra expected toast,
        // which is null when there is none.
        String[][] cases = {{"765432", "abc1234", "abc1234", "\u65b0\u5bc6\u7801\u8f93\u5165\u6709\u8bef"},
                {"7654321", "abc1234", "abc1235", "\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u76f8\u540c"},
                {"7654321", "abc_1234", "abc_1234", null}};
        for (String[] c : cases) {
            // Clears toasts so each case's assertions see only its own toasts.
            ShadowToast.reset();
            change(change, c[0], c[1], c[2]);
            assertToast("\u5bc6\u7801\u4e0d\u7b26\u5408\u8981\u6c42");
            if (c[3] != null) assertToast(c[3]);
        }
        change(change, "1234567", "abc1234", "abc1234"); // well formed, but not the withdrawal password
        waitForToast("原密码错误");
        assertTrue(change.isFinishing());
        // Every refusal left the stored withdrawal password unchanged.
        assertEquals("7654321", server.driver(DRIVER).get("driver_withdrawPassword"));
    }

    /** Types the old password, the new one and its repeat, and taps to change. */
    private static void change(ModificationPassword change, String old, String password, String again) {
        type(change, R.id.modific_oldP, old);
        type(change, R.id.modific_NewP, password);
        type(change, R.id.modific_NewPR, again);
        tap(change, R.id.modific_but_D);
    }

    /** Opens the withdrawal screen from the wallet, once its balance and today's date (the date page) have come. */
    private WithdrawalActivity withdrawal(Walle walle) {
        WithdrawalActivity w = open(walle, R.id.withdrawal, WithdrawalActivity.class);
        // Waits until the balance text has arrived.
        idleUntil("8016", () -> !text(w, R.id.thewalletbanl).isEmpty());
        // Joins every running WithdrawalActivity.MyThread for up to 15 seconds each, and turns an
        // interrupt into a test failure.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof WithdrawalActivity.MyThread) try {
                t.join(15000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return w;
    }

    private static void refused(WithdrawalActivity w, String amount, String why) {
        assertFalse(amount, allowed(w, amount));
        assertToast(why);
    }

    /** Enters the amount and taps withdraw: whether the password popup was let open. */
    private static boolean allowed(WithdrawalActivity w, String amount) {
        ShadowToast.reset();
        type(w, R.id.Edit_money, amount);
        tap(w, R.id.affirm_btn);
        // Exactly one of the two toasts must have shown.
        assertTrue(ShadowToast.showedToast("可以提取") != ShadowToast.showedToast("不可以提取"));
        return ShadowToast.showedToast("可以提取");
    }

    private static Map<String, String> withdrawalOn(String day) {
        // Copies into a HashMap because Map.of is immutable and callers put driver_code
        // afterwards.
        return new HashMap<>(Map.of("driver_code", "SJ1001", "driver_cardNumber", DRIVER,
                "apply_time", day + " 10:00:00.0", "money", "20.00"));
    }
}
