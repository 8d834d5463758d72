package com.example.qt_jiangxisj;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the on-duty and order tests: duty, pushes, speech, rows and dialogs. */
abstract class DutyTestBase extends AppTestBase {

    /** Taps "开始接单" and waits until the server has the driver on duty (8027). */
    protected void onDuty(MainActivity main) {
        tap(main, R.id.main_start_work);
        idleUntil("on duty", () -> "2".equals(server.driver(DRIVER).get("duty")));
    }

    /** A pass-through message as the push SDK hands it to the app. */
    protected static void push(String payload) {
        Intent intent = new Intent(MainActivity.action);
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().sendBroadcast(intent, Manifest.permission.qt_jiangxisj);
        idle();
    }

    /** Lets the newest speech engine get ready and returns what it said last. */
    protected static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    /** Waits until the list shows {@code count} rows and returns row {@code i}. */
    protected static View row(ListView list, int count, int i) {
        idleUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    /** Presses a button of the dialog shown last. */
    protected static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    protected static String text(View parent, int id) {
        View v = parent.findViewById(id);
        assertNotNull("no view " + id, v);
        return ((TextView) v).getText().toString();
    }
}
