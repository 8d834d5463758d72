/*
 * Walks from sign-in through the me and information screens to the closing-rate, honour, ratings
 * and layered-rules screens. For each screen it checks the titles, the fields of the requests the
 * app sent (read back from the server) and what the screen shows for the answers. Some parts are
 * exercised directly rather than through navigation: the closing rate's private answer handler
 * through reflection, the ranking adapter with recycled rows, and screens and a fragment that
 * nothing in the app opens. Server data and the app's user data start fresh for each test, as set
 * up in the base class.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.me.ShowDateOrders;
import com.example.qt_jiangxisj.activity.me.ShowDatePraise;
import com.example.qt_jiangxisj.activity.me.ShowDateStars;
import com.example.qt_jiangxisj.activity.more.CloserateActivity;
import com.example.qt_jiangxisj.activity.more.GarideActivity;
import com.example.qt_jiangxisj.activity.more.GaridesActivity;
import com.example.qt_jiangxisj.activity.more.HonorActivity;
import com.example.qt_jiangxisj.activity.more.Information;
import com.example.qt_jiangxisj.activity.more.LayeredActivity;
import com.example.qt_jiangxisj.activity.more.RewardsActivity;
import com.example.qt_jiangxisj.activity.more.ServiceEvaluation;
import com.example.qt_jiangxisj.activity.more.ShowBillActivity;
import com.example.qt_jiangxisj.activity.more.ShowRunwActivity;
import com.example.qt_jiangxisj.adapter.more.HonorAdapter;
import com.example.qt_jiangxisj.fragment.GarideSpecialFragment;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Closing rate, the information hub, honour ranking, ratings, rules, small screens. */
public class InformationTest extends InfoScreensBase {

    /**
     * From sign-in to the closing-rate screen, checking its title on the way.
     */
    private CloserateActivity closeRate() {
        MeActivity me = me();
        tap(me, R.id.me_closerate);
        CloserateActivity rate = next(me, CloserateActivity.class);
        assertEquals("成交率", text(rate, R.id.title));
        return rate;
    }

    private String pick(Activity rate, int button) {
        TextView shown = rate.findViewById(R.id.close_rate);
        // Cleared so the wait sees the answer for the newly picked range, not the value of the
        // range before it.
        shown.setText("");
        tap(rate, button);
        idleUntil("closing rate", () -> shown.length() > 0);
        return shown.getText().toString();
    }

    /** The server's rate for the range of the last 8020 request, as a percentage. */
    private String percent() {
        // Sends the server the app's own last 8020 request again, so the expected value follows
        // whatever range the app asked for; a rate of 0.5 rounds to 50 and gives "50".
        double rate = server.call("8020", server.lastRequest("8020")).getAsJsonObject("retData").get("成交率").getAsDouble();
        return String.valueOf(Math.round(rate * 100));
    }

    @Test
    public void closingRateForTodayThisWeekThisMonthAndInTotal() {
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "JX20001");
        order.addProperty("totalMoney", "42.00");
        // With this order completed today and the next one abandoned today, today's rate is 1 of
        // 2, hence the "50" expected below.
        server.call("8014", order); // completed today
        order.addProperty("orderCode", "JX20002");
        server.call("8025", order); // abandoned today
        CloserateActivity rate = closeRate();
        LocalDate today = LocalDate.now();
        // The screen asks for today's rate as soon as it opens, with no tap needed.
        idleUntil("today's rate", () -> text(rate, R.id.close_rate).equals("50"));
        assertEquals(today.toString(), request("8019", "todayTime"));

        String week = pick(rate, R.id.weeks);
        // getValue runs from Monday 1 to Sunday 7, so % 7 turns Sunday into 0: on a Wednesday (3)
        // this steps back three days, and on a Sunday it stays put, so weeks start on Sunday.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        assertEquals(sunday.toString(), request("8020", "startTime"));
        assertEquals(today.toString(), request("8020", "stopTime"));
        assertEquals(percent(), week);

        String month = pick(rate, R.id.month);
        assertEquals(today.withDayOfMonth(1).toString(), request("8020", "startTime"));
        assertEquals(percent(), month);

        assertEquals("80", pick(rate, R.id.total)); // 8 completed, 2 cancelled
        assertEquals("50", pick(rate, R.id.day));

        // A key other than back leaves the screen open; only back finishes it.
        rate.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(rate.isFinishing());
        rate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void closingRateTextOfEachForm() throws Exception {
        CloserateActivity rate = closeRate();
        idleUntil("today's rate", () -> text(rate, R.id.close_rate).length() > 0);
        // The private handler is fetched by reflection so that answers of any form can be fed to
        // it without the server.
        Method show = CloserateActivity.class.getDeclaredMethod("DataHandle", JSONObject.class);
        show.setAccessible(true);
        // Pairs of server value and expected text: 1.0 shows as "100" and 0.05 as "5", with no
        // decimals and no leading zero.
        String[][] rates = {{"1.0", "100"}, {"0.05", "5"}};
        for (String[] r : rates) {
            show.invoke(rate, new JSONObject("{\"retData\": {\"成交率\": \"" + r[0] + "\"}}"));
            // The server value is the message, so a failure names the case that failed.
            assertEquals(r[0], r[1], text(rate, R.id.close_rate));
        }
    }

    @Test
    public void informationLinksAndTheScreensThatShowOnlyTheirTitle() {
        Information info = information();
        assertEquals("信息查询", text(info, R.id.title));
        int[] links = {R.id.Mas_garide, R.id.honor, R.id.service, R.id.base};
        Class<?>[] screens = {GarideActivity.class, HonorActivity.class, ServiceEvaluation.class, LayeredActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(info, links[i]);
            // Only the started intent is checked, and reading it takes it off the queue, so each
            // pass sees only the activity its own tap started.
            assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
        tap(info, R.id.Mas_reward);
        assertEquals("已获得奖励", text(next(info, RewardsActivity.class), R.id.title));

        // Nothing in the app starts these: they are opened as Android would open them.
        Class<?>[] unlinked = {GaridesActivity.class, ShowDateOrders.class, ShowDatePraise.class, ShowDateStars.class};
        String[] titles = {"指派完成率", "今日订单数", "好评率", "服务星级"};
        for (int i = 0; i < unlinked.length; i++)
            assertEquals(titles[i], text(start(new Intent(info, unlinked[i])), R.id.title));

        // GarideSpecialFragment: no screen holds it; it is put in the grades screen's frame.
        tap(info, R.id.Mas_garide);
        GarideActivity grades = next(info, GarideActivity.class);
        GarideSpecialFragment special = new GarideSpecialFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        grades.getSupportFragmentManager().beginTransaction().replace(R.id.theframent, special).commitNow();
        tap(special.getView().findViewById(R.id.show_bill));
        assertEquals(ShowBillActivity.class.getName(), shadowOf(grades).getNextStartedActivity().getComponent().getClassName());
        tap(special.getView().findViewById(R.id.show_runw));
        assertEquals(ShowRunwActivity.class.getName(), shadowOf(grades).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void honourRankingByStarMileageQuantityAndRate() {
        Information info = information();
        tap(info, R.id.honor);
        HonorActivity honor = next(info, HonorActivity.class);
        assertEquals("荣誉榜", text(honor, R.id.title));
        ListView list = honor.findViewById(R.id.activity_honor_list);
        // The screen loads a first ranking when it opens; the loop compares against that adapter.
        idleUntil("ranking", () -> list.getAdapter() != null);
        int[] kinds = {R.id.Star, R.id.Mileage, R.id.Quantity, R.id.closing};
        String[][] shown = {{"星级", "星级", "5", "4"}, {"里程", "路程", "196.5", "16.2"}, {"订单量", "数量", "7", "2"},
                {"成交率", "成交率", "1.0", "0.88"}};
        for (int i = 0; i < kinds.length; i++) {
            ListAdapter before = list.getAdapter();
            tap(honor, kinds[i]);
            // Each answer sets a new adapter, so a change of adapter object marks the answer's
            // arrival.
            idleUntil("ranking", () -> list.getAdapter() != before);
            // The type sent is 1 to 4, in the order of the tabs.
            assertEquals(String.valueOf(i + 1), request("8022", "type"));
            assertEquals(shown[i][0], text(honor, R.id.honor_ranking));
            assertEquals(shown[i][1], text(honor, R.id.honor_category));
            assertEquals(2, list.getAdapter().getCount());
            for (int n = 0; n < 2; n++)
                assertEquals(n + 1 + "|" + shown[i][2 + n], rowText(list, n, R.id.item_ranking, R.id.item_type));
        }
    }

    @Test
    public void rankingRowsKeepTheHighlightOnlyAtTheFourthPlaceWhenRecycled() {
        List<Map<String, String>> rows = new ArrayList<>();
        // Six rows, all at level 5, so only a row's position can set it apart.
        for (int n = 1; n <= 6; n++) rows.add(Map.of("名次", String.valueOf(n), "present_level", "5"));
        MyApplication.userData.setTypeOfSelect("1");
        HonorAdapter adapter = new HonorAdapter(RuntimeEnvironment.getApplication(), rows, "1");
        View fourth = adapter.getView(3, null, null);
        assertEquals(Color.RED, ((ColorDrawable) fourth.getBackground()).getColor());
        // The fourth row's view is reused for the first row, and the red must go, so the adapter
        // has to clear the highlight as well as set it.
        View first = adapter.getView(0, fourth, null);
        assertEquals("1", ((TextView) first.findViewById(R.id.item_ranking)).getText().toString());
        assertNotEquals(Color.RED, ((ColorDrawable) first.getBackground()).getColor());
        // A view made for the sixth row and reused for the fourth must turn red.
        assertEquals(Color.RED, ((ColorDrawable) adapter.getView(3, adapter.getView(5, null, null), null).getBackground()).getColor());
    }

    private ServiceEvaluation ratings() {
        Information info = information();
        tap(info, R.id.service);
        ServiceEvaluation ratings = next(info, ServiceEvaluation.class);
        assertEquals("服务评价", text(ratings, R.id.title));
        return ratings;
    }

    /** The month's label and request, and the rows shown: text|time|kind (a one-line message: text||). */
    private Set<String> month(ServiceEvaluation ratings, YearMonth month) {
        // getMonthValue carries no leading zero, so the label reads like year年3月.
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", text(ratings, R.id.evaluation_date));
        String first = month.atDay(1).toString();
        // Waits for a request that starts on this month's first day, since the last 8033 request
        // may still be the previous month's.
        idleUntil("ratings of " + month, () -> server.lastRequest("8033") != null
                && server.lastRequest("8033").get("beginTime").getAsString().equals(first));
        assertEquals(month.atEndOfMonth().toString(), request("8033", "endTime"));
        View content = ratings.findViewById(R.id.linearLayout);
        idleUntil("ratings shown", () -> content.getVisibility() == View.VISIBLE);
        ListView list = ratings.findViewById(R.id.evaluation_list);
        // A set, so the order of the rows is not checked.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.add(rowText(list, i, R.id.item_comments, R.id.item_date, R.id.item_commentsType));
        return shown;
    }

    private static String rating(Map<String, Object> r, String kind) {
        // The time is cut to its first 19 characters, as the row shows it.
        return r.get("comment_content") + "|" + ((String) r.get("comment_time")).substring(0, 19) + "|" + kind;
    }

    @Test
    public void ratingsByMonthWithTheLineForAnEmptyMonth() {
        ServiceEvaluation ratings = ratings();
        YearMonth now = YearMonth.now();
        List<Map<String, Object>> seed = server.records("ratings", "SJ1001");
        // The seed's first two ratings fall in this month and the next two in the month before.
        assertEquals(Set.of(rating(seed.get(0), "好评"), rating(seed.get(1), "一般般")), month(ratings, now));
        tap(ratings, R.id.more_left);
        assertEquals(Set.of(rating(seed.get(2), "好评"), rating(seed.get(3), "差评")), month(ratings, now.minusMonths(1)));
        tap(ratings, R.id.more_left);
        // Two months back has no ratings: one row with the message and empty time and kind.
        assertEquals(Set.of("本时间段没有用户评价记录！||"), month(ratings, now.minusMonths(2)));
    }

    @Test
    public void ratingMonthsStepAcrossYearsWithEachMonthsLastDay() {
        ServiceEvaluation ratings = ratings();
        YearMonth month = YearMonth.now();
        month(ratings, month);
        // Thirteen steps back always pass from a January to the previous December, and each step
        // checks that month's own last day.
        for (int i = 0; i < 13; i++) {
            tap(ratings, R.id.more_left);
            month = month.minusMonths(1);
            month(ratings, month);
        }
        // Twelve taps forward with no check in between must land one month before the current
        // month.
        for (int i = 0; i < 12; i++) tap(ratings, R.id.more_right);
        month(ratings, month.plusMonths(12));
    }

    @Test
    public void layeredRulesAndWithdrawalSectionsToggleApart() {
        Information info = information();
        tap(info, R.id.base);
        LayeredActivity layered = next(info, LayeredActivity.class);
        assertEquals("分成提现规则", text(layered, R.id.title));
        // Both sections start closed, and each tap below toggles only its own section.
        shown(layered, false, false);
        tap(layered, R.id.layered_rules);
        shown(layered, true, false);
        tap(layered, R.id.layered_withdrawal);
        shown(layered, true, true);
        tap(layered, R.id.layered_rules);
        shown(layered, false, true);
        tap(layered, R.id.layered_withdrawal);
        shown(layered, false, false);
    }

    private static void shown(Activity layered, boolean rules, boolean withdrawal) {
        int[] views = {R.id.layered_table, R.id.layout_car, R.id.layout_premium, R.id.layout_additional,
                R.id.layout_other, R.id.text_income, R.id.text_cost, R.id.text_lines, R.id.text_date, R.id.text_prompt};
        for (int i = 0; i < views.length; i++)
            assertEquals((i < 7 ? rules : withdrawal) ? View.VISIBLE : View.GONE, layered.findViewById(views[i]).getVisibility());
        ImageView arrow = layered.findViewById(R.id.Img_layered);
        // The arrow follows the rules section only; the withdrawal section's state does not change
        // it.
        assertEquals(rules ? R.drawable.layered_top : R.drawable.layered_right, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
