package com.example.qt_jiangxisj;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.qt_jiangxisj.activity.Grabsingle.GuidePage;
import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.entity.UserData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Android does, against the stand-in server, and steps through its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seed's first driver (stubs/server/seed.json). */
    protected static final String DRIVER = "13800000001", PASSWORD = "1234567";

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        server.reset();
        MyApplication.userData = new UserData(); // a fresh start of the app's process, whose state this static keeps
    }

    /** Starts the launcher activity named in the manifest and follows it to the screen it opens. */
    protected Activity launch() {
        pause(); // a start comes later than xUtils' 300 ms click guard, so its automatic sign-in click counts
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.qt_jiangxisj");
        Activity first = next(start(intent));
        lastClick = System.currentTimeMillis(); // the login screen may have clicked itself
        return first;
    }

    /** From the app's start to the login screen (past the guide on a first run). */
    protected LoginActivity loginScreen() {
        Activity first = launch();
        if (first instanceof GuidePage) {
            first.finish();
            first = start(new Intent(first, LoginActivity.class));
        }
        return (LoginActivity) first;
    }

    /** Types the account and password on the login screen and signs in. */
    protected MainActivity signInOn(LoginActivity login, String account, String password) {
        type(login, R.id.edtText_username_login, account);
        type(login, R.id.edtText_password_login, password);
        tap(login, R.id.bt_login);
        return nextAfterAnswer(login, MainActivity.class);
    }

    /** From the app's start through the guide (on a first run) and the login screen to the main screen. */
    protected MainActivity signIn(String account, String password) {
        return signInOn(loginScreen(), account, password);
    }

    protected MainActivity signIn() {
        return signIn(DRIVER, PASSWORD);
    }

    /** From the main screen to the Me screen. */
    protected MeActivity me(MainActivity main) {
        tap(main, R.id.main_myInfo);
        return next(main, MeActivity.class);
    }

    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that {@code from} started last, created and shown. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        return start(intent);
    }

    /** Waits for the activity to start another one (after a server answer), and shows that one. */
    protected <T extends Activity> T nextAfterAnswer(Activity from, Class<T> expected) {
        idleUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity activity = next(from);
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the HTTP answers come on other threads). */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Clicks the view and returns the toast it brings (waiting for a server answer if need be). */
    protected static String toastOf(Activity activity, int id) {
        ShadowToast.reset();
        tap(activity, id);
        idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static long lastClick;

    /** xUtils drops an @Event click or item click that comes within 300 ms (real time, across tests) of the one before. */
    protected static void pause() {
        try {
            Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastClick = System.currentTimeMillis();
    }

    /** Clicks as a user does, unhurried. */
    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        tap(view);
    }

    protected static void tap(View view) {
        pause();
        view.performClick();
        lastClick = System.currentTimeMillis(); // xUtils counts from when its handler ran, which may be later
        idle();
    }

    protected static void tapRow(ListView list, View row, int position) {
        pause();
        list.performItemClick(row, position, position);
        lastClick = System.currentTimeMillis();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
