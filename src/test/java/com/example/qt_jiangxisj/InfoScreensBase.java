package com.example.qt_jiangxisj;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.more.Information;

/** Shared steps of the settings, messages, help and information screens' tests. */
public abstract class InfoScreensBase extends AppTestBase {
    /** From the app's start to the "me" screen. */
    protected MeActivity me() {
        return me(main());
    }

    /** From the app's start to the main screen, once its own update check is done. */
    protected MainActivity main() {
        MainActivity main = signIn();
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

    protected static void tapRow(ListView list, int position) {
        tapRow(list, row(list, position), position);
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
