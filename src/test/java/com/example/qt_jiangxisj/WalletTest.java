/*
 * Robolectric tests for the wallet's payment-details screen and its Alipay-account screen, run
 * against the fake server from the base class. payments() pins the server clock to the 15th of the
 * current month, signs the driver in and opens the details from the balance. step() taps a month
 * arrow, checks the month label and waits until the loading gif is gone. Extra ledger lines must
 * be added with server.add before the test steps onto their month, because each step loads that
 * month's lines. The account tests go through the SMS code flow and read each sent code back with
 * server.lastCode.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.qt_jiangxisj.activity.me.AddBankCardActivity;
import com.example.qt_jiangxisj.activity.me.PaymentDetailsActivity;
import com.example.qt_jiangxisj.activity.me.Walle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Payment details and the Alipay account. */
public class WalletTest extends MeTestBase {

    @Test
    public void paymentDetailsStepThroughMonthsListingTheLedgerWithItsTotals() {
        PaymentDetailsActivity pay = payments();
        YearMonth now = YearMonth.now();
        // One step back lands on the seeded month: income 20.00 + 26.40 = 46.40, spending 100.00,
        // and the net is 46.40 - 100.00 = -53.60.
        step(pay, R.id.date_left, now.minusMonths(1));
        assertEquals("+46.40", text(pay, R.id.money_income));
        assertEquals("-100.00", text(pay, R.id.money_spending));
        assertEquals("-53.60", text(pay, R.id.money_all));
        ListView list = pay.findViewById(R.id.payment_deatils_list);
        // The withdrawal on the 16th at 10:00:00 is the first row, and the two income lines follow
        // it.
        assertEquals(List.of("提现，资金转出系统", "活动补偿", "充值，资金转入系统"), rows(list, R.id.item_reason));
        assertEquals(List.of("100.00", "20.00", "26.40"), rows(list, R.id.item_money));
        assertEquals(now.minusMonths(1).atDay(16).toString(), rows(list, R.id.time_YM).get(0));
        assertEquals("10:00:00", rows(list, R.id.time_minutes).get(0));

        step(pay, R.id.date_left, now.minusMonths(2)); // a month without lines
        // With no lines the totals show 暂无, and the list holds a single placeholder row.
        assertEquals("暂无", text(pay, R.id.money_income));
        assertEquals(List.of("钱包本月没有账单记录！"), rows(list, R.id.item_reason));
        step(pay, R.id.date_right, now.minusMonths(1));
        step(pay, R.id.date_right, now);
    }

    @Test
    public void monthsWrapAtTheYearAndStopAtJanuary2016() {
        PaymentDetailsActivity pay = payments();
        YearMonth m = YearMonth.now();
        // Steps forward until December, and the label is checked at each month; the right arrow
        // goes past the current month.
        for (; m.getMonthValue() != 12; m = m.plusMonths(1)) step(pay, R.id.date_right, m.plusMonths(1));
        step(pay, R.id.date_right, m = m.plusMonths(1)); // December → January of the next year
        // Walks back to January 2016 one month at a time, checking each time that the left arrow
        // is still visible.
        for (; !m.equals(YearMonth.of(2016, 1)); m = m.minusMonths(1)) {
            assertEquals(View.VISIBLE, pay.findViewById(R.id.date_left).getVisibility());
            step(pay, R.id.date_left, m.minusMonths(1)); // January → December of the year before
        }
        // At January 2016 the left arrow is hidden, and one step forward shows it again.
        assertEquals(View.GONE, pay.findViewById(R.id.date_left).getVisibility());
        step(pay, R.id.date_right, YearMonth.of(2016, 2));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.date_left).getVisibility());
    }

    @Test
    public void evenCodesFlowInAndOddCodesFlowOutOfTheTotals() {
        PaymentDetailsActivity pay = payments();
        YearMonth month = YearMonth.now().minusMonths(3);
        // Codes 0 to 9 with amounts 10.00 to 19.00, on days 1 to 10. Even codes add 10+12+14+16+18
        // = 70 to income, odd codes add 11+13+15+17+19 = 75 to spending, and the net is -5.
        for (int code = 0; code <= 9; code++)
            server.add("ledger", Map.of("driver_code", "SJ1001", "operationType_code", String.valueOf(code),
                    "operation_money", (10 + code) + ".00", "operation_time", month.atDay(code + 1) + " 09:00:00.0"));
        // Three single steps back, since step checks the label of every month it passes.
        for (int i = 1; i <= 3; i++) step(pay, R.id.date_left, YearMonth.now().minusMonths(i));
        assertEquals("+70.00", text(pay, R.id.money_income));
        assertEquals("-75.00", text(pay, R.id.money_spending));
        assertEquals("-5.00", text(pay, R.id.money_all));
        ListView list = pay.findViewById(R.id.payment_deatils_list);
        // Rows come newest first, so row i holds code 9-i and the reasons run from code 9 down to
        // code 0.
        assertEquals(Arrays.asList("事故罚款", "事故补偿", "投诉罚款", "投诉补偿", "帮助用户充值", "活动补偿", "订单罚款",
                "订单补偿", "提现，资金转出系统", "充值，资金转入系统"), rows(list, R.id.item_reason));
        List<String> flows = rows(list, R.id.item_operation);
        // An even row index holds an odd code, so it shows 流出. For example row 0 holds code 9.
        for (int i = 0; i < 10; i++) assertEquals(i % 2 == 0 ? "流出" : "流入", flows.get(i));
    }

    @Test
    public void aMonthOfMoreThanFiftyLinesIsTotalled() {
        PaymentDetailsActivity pay = payments();
        YearMonth month = YearMonth.now().minusMonths(3);
        // Adds 51 lines of 1.00 with code 0, spread over days 1 to 28, so all of them count as
        // income.
        for (int i = 0; i < 51; i++)
            server.add("ledger", Map.of("driver_code", "SJ1001", "operationType_code", "0",
                    "operation_money", "1.00", "operation_time", month.atDay(1 + i % 28) + " 09:00:00.0"));
        for (int i = 1; i <= 3; i++) step(pay, R.id.date_left, YearMonth.now().minusMonths(i));
        assertEquals("+51.00", text(pay, R.id.money_income));
        // The net of 51.00 is shown with no leading sign, while income carries "+".
        assertEquals("51.00", text(pay, R.id.money_all));
    }

    @Test
    public void aLineWithoutAnAmountLeavesNoTotalsOfTheMonthBefore() {
        PaymentDetailsActivity pay = payments();
        // This ledger line has no operation_money.
        server.add("ledger", Map.of("driver_code", "SJ1001", "operationType_code", "2",
                "operation_time", YearMonth.now().minusMonths(2).atDay(3) + " 09:00:00.0"));
        step(pay, R.id.date_left, YearMonth.now().minusMonths(1));
        // The month before loads its totals first, so the later 暂无 shows that those totals are not
        // carried over.
        assertEquals("+46.40", text(pay, R.id.money_income));
        step(pay, R.id.date_left, YearMonth.now().minusMonths(2));
        assertEquals("暂无", text(pay, R.id.money_income));
        assertEquals("暂无", text(pay, R.id.money_all));
    }

    @Test
    public void alipayAccountIsSetAfterTheSmsCodeAndShownAfterwards() {
        String phone = "13800000002", account = "li.shifu@example.com";
        // The second driver has no Alipay account, so the button reads 添加账户.
        Walle walle = wallet(phone, "2345678"); // no account yet
        AddBankCardActivity add = open(walle, R.id.bankCard, AddBankCardActivity.class);
        assertEquals("添加账户", text(add, R.id.add_over));
        tap(add, R.id.but_verify_card);
        waitForToast("验证码发送成功!");
        type(add, R.id.card_verify, server.lastCode(phone));
        // An address with no top-level domain is refused with a format toast and is not saved.
        type(add, R.id.bank_card, "li.shifu@example");
        tap(add, R.id.add_over);
        assertToast("支付宝账号格式不正确！");
        type(add, R.id.bank_card, account);
        tap(add, R.id.add_over);
        waitForToast("已成功修改支付宝账户");
        // The server's driver record now holds the account in driver_cardNumber.
        assertEquals(account, server.driver(phone).get("driver_cardNumber"));
        tap(add, R.id.imagebtn_back);

        AddBankCardActivity again = open(walle, R.id.bankCard, AddBankCardActivity.class);
        // Opening the screen again shows the saved account in a disabled field, and the button
        // reads 修改账户.
        assertEquals(account, text(again, R.id.bank_card));
        assertEquals("修改账户", text(again, R.id.add_over));
        assertFalse(again.findViewById(R.id.bank_card).isEnabled());
    }

    @Test
    public void alipayChangeNeedsTheRightCode() {
        AddBankCardActivity add = open(wallet(DRIVER, PASSWORD), R.id.bankCard, AddBankCardActivity.class);
        // The seed driver's account is its own phone number.
        assertEquals("13800000001", text(add, R.id.bank_card));
        // The first tap only switches the button to 确认账户 so the account can be edited.
        tap(add, R.id.add_over);
        assertEquals("确认账户", text(add, R.id.add_over));
        type(add, R.id.bank_card, "15912345678");
        tap(add, R.id.add_over);
        // With an empty code field the change is refused before any code has been sent.
        assertToast("验证码不能为空!");
        tap(add, R.id.but_verify_card);
        idleUntil("SMS", () -> server.lastCode(DRIVER) != null);
        String code = server.lastCode(DRIVER);
        // Picks a four-digit code that cannot equal the one sent.
        type(add, R.id.card_verify, code.equals("1000") ? "1001" : "1000");
        tap(add, R.id.add_over);
        assertToast("验证码错误!");
        type(add, R.id.card_verify, code);
        tap(add, R.id.add_over);
        waitForToast("已成功修改支付宝账户");
        assertEquals("15912345678", server.driver(DRIVER).get("driver_cardNumber"));
    }

    @Test
    public void aResentCodeReplacesTheOneSentBefore() {
        AddBankCardActivity add = open(wallet(DRIVER, PASSWORD), R.id.bankCard, AddBankCardActivity.class);
        tap(add, R.id.add_over);
        type(add, R.id.bank_card, "15912345678");
        // Sends two codes. If they happen to be equal, it resends up to two more times so that the
        // first code is stale.
        String first = sendCode(add), code = sendCode(add);
        for (int i = 0; i < 2 && code.equals(first); i++) code = sendCode(add); // four digits may repeat by chance
        // The earlier code is refused, so only the latest one sent is accepted.
        type(add, R.id.card_verify, first);
        tap(add, R.id.add_over);
        assertToast("验证码错误!");
        type(add, R.id.card_verify, code);
        tap(add, R.id.add_over);
        waitForToast("已成功修改支付宝账户");
    }

    /** Waits out the resend countdown, asks for a code and returns the one the SMS brought. */
    private String sendCode(AddBankCardActivity add) {
        // Idles 61 seconds of the main looper so the resend countdown has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Clears earlier toasts, so waitForToast only matches the toast from this send.
        ShadowToast.reset();
        tap(add, R.id.but_verify_card);
        waitForToast("验证码发送成功!");
        return server.lastCode(DRIVER);
    }

    /** Signs in and opens the payment details from the wallet, once the current month has come. */
    private PaymentDetailsActivity payments() {
        // the server's clock mid-month, so that the seed's "yesterday" stays in this month on the 1st
        server.reset(YearMonth.now().atDay(15).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        PaymentDetailsActivity pay = open(wallet(DRIVER, PASSWORD), R.id.balance, PaymentDetailsActivity.class);
        assertEquals(label(YearMonth.now()), text(pay, R.id.balance_date));
        // The gif hides once the current month's lines have loaded.
        idleUntil("this month", () -> pay.findViewById(R.id.gif).getVisibility() == View.GONE);
        return pay;
    }

    /** Taps a month arrow (a plain listener, no xUtils event), checks the month it shows and waits for its lines. */
    private static void step(Activity pay, int arrow, YearMonth expected) {
        tap(pay, arrow);
        assertEquals(label(expected), text(pay, R.id.balance_date));
        idleUntil("the month's lines", () -> pay.findViewById(R.id.gif).getVisibility() == View.GONE);
    }

    private static String label(YearMonth m) {
        // Formats the label without zero padding, for example January 2027 as 2027年1月.
        return m.getYear() + "年" + m.getMonthValue() + "月";
    }
}
