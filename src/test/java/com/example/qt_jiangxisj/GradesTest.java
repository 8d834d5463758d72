/*
 * Drives the grades screen, opened from the information screen, through 8-day windows stepped by
 * its arrows, and then its bills and ledger screens. For each window the test checks three things:
 * the dates the screen shows, the dates the app put in its request (read back from the server's
 * last request of that action), and what the screen shows for the server's answer. The ledger rows
 * are compared with the server's own records for the same window. unreachable briefly points the
 * app at a port with nothing listening, so the retry button can be checked. It restores the port
 * afterwards, because later steps need the server again.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.more.GarideActivity;
import com.example.qt_jiangxisj.activity.more.Information;
import com.example.qt_jiangxisj.activity.more.ShowBillActivity;
import com.example.qt_jiangxisj.activity.more.ShowRunwActivity;
import com.example.qt_jiangxisj.fragment.GarideAllFragment;

import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Grades by 8-day windows, with the bills (daily order counts) and ledger screens. */
public class GradesTest extends InfoScreensBase {
    /**
     * Read once, so every window in the test is measured from the same day.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * With offsets -7 and 0 this gives the ISO date a week ago and today's date, joined by "/",
     * the form in which the screens label their window.
     */
    private String days(int from, int to) {
        return today.plusDays(from) + "/" + today.plusDays(to);
    }

    /** Taps {@code arrow} (0: the first load); the window shown and asked for, and its orders|turnover. */
    private String grades(View all, int arrow, int from, int to) {
        TextView count = all.findViewById(R.id.always_singular);
        // Clearing the count first makes the wait below see the new answer rather than the
        // previous window's text.
        if (arrow != 0) {
            count.setText("");
            tap(all.findViewById(arrow));
        }
        // The answer arrives on another thread, so the count stays empty until it has been
        // delivered.
        idleUntil("grades", () -> count.length() > 0);
        assertEquals(days(from, to), ((TextView) all.findViewById(R.id.fra_all_date)).getText().toString());
        assertEquals(days(from, to), request("8011", "endtime1") + "/" + request("8011", "endtime2"));
        // For example "5|￥270.30": the order count and the turnover text as shown.
        return count.getText() + "|" + ((TextView) all.findViewById(R.id.all_water)).getText();
    }

    /** Taps {@code arrow} (0: the first load); the window shown and asked for; the list once shown. */
    private ListView window(Activity screen, int arrow, String action, int from, int to) {
        if (arrow != 0) tap(screen, arrow);
        // Checked straight after the tap, before waiting, so the label must move on the tap itself
        // and not on the server's answer.
        assertEquals(days(from, to), text(screen, R.id.showbill_date));
        View scroll = screen.findViewById(R.id.scroll);
        // The list is made visible only once an answer is in, so this visibility is what marks the
        // load as done.
        idleUntil("list", () -> scroll.getVisibility() == View.VISIBLE);
        assertEquals(days(from, to), request(action, "beginTime") + "/" + request(action, "endTime"));
        return screen.findViewById(R.id.show_list);
    }

    /** The ledger lines shown are the server's lines of the window, newest first (or the line for none). */
    private void ledger(ListView list, int from, int to) {
        // ISO dates compare as strings in date order, so the filter on each line's first 10
        // characters keeps both bounds inclusive.
        String a = today.plusDays(from).toString(), b = today.plusDays(to).toString();
        // Each line starts with its time, so the reverse sort of whole lines puts the newest
        // first, matching the screen's order.
        List<String> lines = server.records("ledger", "SJ1001").stream()
                .map(l -> ((String) l.get("operation_time")).replace(".0", "") + "|￥" + l.get("operation_money") + "|"
                        + l.get("operationType_content"))
                .filter(l -> l.substring(0, 10).compareTo(a) >= 0 && l.substring(0, 10).compareTo(b) <= 0)
                .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        if (lines.isEmpty()) lines.add("||这段时间账号没有流水记录！"); // the one line, time and money hidden
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.add(rowText(list, i, R.id.datew, R.id.finishw, R.id.operationType_content));
        assertEquals(lines, shown);
    }

    /** Taps {@code arrow} while the server is out of reach (nothing at the proxy's port) and waits for the retry text. */
    private static void unreachable(Activity screen, int arrow) throws IOException {
        // Kept so the finally block can put the app back on the server.
        String port = System.getProperty("http.proxyPort");
        // Port 0 takes any free port; the socket closes when this block ends, leaving nothing
        // listening at the port the app is sent to.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            tap(screen, arrow);
            idleUntil("retry", () -> screen.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        } finally {
            // Restored even when the wait times out, so the steps after this one still reach the
            // server.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void gradesByEightDayWindowsWithTheirBillsAndLedger() throws IOException {
        Information info = information();
        tap(info, R.id.Mas_garide);
        GarideActivity grades = next(info, GarideActivity.class);
        assertEquals("成绩查询", text(grades, R.id.title));
        Fragment fragment = grades.getSupportFragmentManager().findFragmentById(R.id.theframent);
        assertEquals(GarideAllFragment.class, fragment.getClass());
        View all = fragment.getView();
        // The first load covers the last eight days, today included.
        assertEquals("5|￥270.30", grades(all, 0, -7, 0)); // JX30001-30005
        assertEquals("1|￥251.00", grades(all, R.id.ivc_left, -15, -8)); // JX30006
        assertEquals("5|￥270.30", grades(all, R.id.ivc_right, -7, 0));
        // A window after today has no orders, so the count is 0 and the turnover shows its
        // no-turnover text.
        assertEquals("0|暂无流水", grades(all, R.id.ivc_right, 1, 8));

        tap(all.findViewById(R.id.show_bill));
        ShowBillActivity bills = next(grades, ShowBillActivity.class);
        assertEquals("单数查询", text(bills, R.id.title));
        int[] row = {R.id.date, R.id.show_total, R.id.show_appointment, R.id.complete}; // day, all, booked, now
        // Unlike grades, the bills screen opens on the eight days ending yesterday.
        ListView list = window(bills, 0, "8013", -8, -1);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(today.minusDays(6) + "|1|0|1", rowText(list, 0, row));
        assertEquals(today.minusDays(2) + "|2|1|1", rowText(list, 2, row));
        list = window(bills, R.id.show_left, "8013", -16, -9);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(today.minusDays(9) + "|1|1|0", rowText(list, 0, row));
        window(bills, R.id.show_right, "8013", -8, -1);
        list = window(bills, R.id.show_right, "8013", 0, 7);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("这段时间账号没有已完成的订单！", rowText(list, 0, R.id.total_word));
        // The failed tap still moves the label to days 8..15, and that window stays the current
        // one, so the left arrow afterwards returns to 0..7.
        unreachable(bills, R.id.show_right);
        window(bills, R.id.refresh, "8013", 8, 15); // the retry asks for the window that failed
        window(bills, R.id.show_left, "8013", 0, 7);

        tap(all.findViewById(R.id.show_runw));
        ShowRunwActivity runw = next(grades, ShowRunwActivity.class);
        assertEquals("流水查询", text(runw, R.id.title));
        // The ledger opens on the same window as grades, ending today.
        ledger(window(runw, 0, "8037", -7, 0), -7, 0);
        ledger(window(runw, R.id.left, "8037", -15, -8), -15, -8);
        window(runw, R.id.right, "8037", -7, 0);
        ledger(window(runw, R.id.right, "8037", 1, 8), 1, 8);
        unreachable(runw, R.id.right);
        ledger(window(runw, R.id.refresh, "8037", 9, 16), 9, 16);
        ledger(window(runw, R.id.left, "8037", 1, 8), 1, 8);
    }
}
