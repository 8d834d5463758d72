package com.example.qt_jiangxisj;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.more.Information;

/** Shared steps of the settings, messages, help and information screens' tests (issue 7). */
public abstract class InfoScreensBase extends AppTestBase {
    private static long lastTap;

    /** From the app's start to the "me" screen. */
    protected MeActivity me() {
        MainActivity main = main();
        tap(main, R.id.main_myInfo);
        return next(main, MeActivity.class);
    }

    /** From the app's start to the main screen, once its own update check is done. */
    protected MainActivity main() {
        lastTap = System.currentTimeMillis(); // a click of the test before may be that recent
        pause();
        MainActivity main = signIn();
        lastTap = System.currentTimeMillis(); // the sign-in button's
        updateCheckDone();
        return main;
    }

    protected Information information() {
        MeActivity me = me();
        tap(me, R.id.m_info_query);
        return next(me, Information.class);
    }

    /** Waits until the update check's thread has ended and its result is delivered. */
    protected static void updateCheckDone() {
        idleUntil("update check", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("UmengUpdateAgent")));
        idle();
    }

    /** xUtils drops a click or item click that comes within 300 ms of the one before: tap as a person does. */
    private static void pause() {
        long wait = lastTap + 320 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
    }

    protected static void tap(Activity activity, int id) {
        pause();
        click(activity, id);
    }

    protected static void tap(View view) {
        pause();
        view.performClick();
        idle();
    }

    protected static void tapRow(ListView list, int position) {
        pause();
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Row {@code position} of the list as its adapter draws it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the views {@code ids} in row {@code position}, joined by "|". */
    protected static String rowText(ListView list, int position, int... ids) {
        View row = row(list, position);
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        return String.join("|", texts);
    }

    /** A field of the last request of {@code action}, once the server has it. */
    protected String request(String action, String key) {
        idleUntil("request " + action, () -> server.lastRequest(action) != null);
        return server.lastRequest(action).get(key).getAsString();
    }
}
