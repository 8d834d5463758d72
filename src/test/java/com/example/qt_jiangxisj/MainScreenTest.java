/*
 * Exercises the main screen's duty switch, its order-filter popup and the double back-key sign-out
 * against the test server, checking spoken prompts, toasts and whether a MainActivity receiver is
 * registered. Each test starts from signIn. listening() looks for a receiver nested in
 * MainActivity among those matching MainActivity.action, and back() sends a back key and then
 * idles. Sign-out ends in System.exit, so the first test installs a SecurityManager that records
 * the exit status and throws instead, and removes it again in a finally block.
 */
package com.example.qt_jiangxisj;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends DutyTestBase {

    /**
     * Volatile because checkExit may run on a thread other than the test thread, which polls this
     * field inside idleUntil.
     */
    private volatile Integer exitStatus;

    @Test
    public void dutyOrderFilterAndDoubleBackToSignOut() {
        MainActivity main = signIn();
        // Before going on duty, the settings tap only toasts and no receiver is registered.
        tap(main, R.id.main_order_to_set);
        assertEquals("您还未出车!", ShadowToast.getTextOfLatestToast());
        assertFalse(listening());

        onDuty(main);
        assertEquals("开始接单", spoken());
        assertEquals("我想下班", text(main, R.id.main_start_work));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearyout_the_type).getVisibility());
        assertTrue(listening());

        tap(main, R.id.main_order_to_set);
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());
        assertEquals("接单设置", spoken());
        settings.getContentView().findViewById(R.id.radio_subscribe).performClick();
        // Choosing the subscribe option greys the first order-type label and highlights the
        // second, read through each TextView's current text colour.
        assertEquals(main.getColor(android.R.color.darker_gray), color(main, R.id.activity_order_1));
        assertEquals(main.getColor(android.R.color.holo_orange_light), color(main, R.id.activity_order_2));
        settings.getContentView().findViewById(R.id.thebut_of_ok).performClick();
        assertFalse(settings.isShowing());
        assertEquals("完成设置", spoken());

        tap(main, R.id.main_start_work);
        // Going off duty completes asynchronously, so the test polls until the server's record of
        // the driver holds duty "1".
        idleUntil("off duty", () -> "1".equals(server.driver(DRIVER).get("duty")));
        assertEquals("我想下班", spoken());
        assertEquals("开始接单", text(main, R.id.main_start_work));
        assertFalse(listening());

        // The first back press only warns with a toast and leaves the activity running; the second
        // press is the one that signs out.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // MainActivity ends the process with System.exit(0) once the server accepts: the exit is caught here.
        System.setSecurityManager(new SecurityManager() { // allowed by surefire's -Djava.security.manager=allow
            // Allowing every permission keeps the installed manager from vetting anything except
            // exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                // Throwing keeps System.exit from ending the test JVM, and the recorded status is
                // what the test asserts afterwards.
                throw new SecurityException("exit kept from the test JVM");
            }
        });
        try {
            back(main);
            idleUntil("sign out", () -> exitStatus != null);
        } finally {
            // Resetting to null in finally keeps the manager out of later tests even when the wait
            // fails.
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus.intValue());
        assertTrue(main.isFinishing());
        assertEquals(Boolean.FALSE, server.driver(DRIVER).get("online"));
    }

    @Test
    public void aRefusedSignOutKeepsTheApp() throws InterruptedException {
        MainActivity main = signIn();
        back(main);
        // A single back press sends no 8041 request; only the second press sends it.
        assertNull(server.lastRequest("8041"));

        MyApplication.userData.setDriverCode("SJ9999"); // an account the server no longer knows
        back(main);
        idleUntil("8041", () -> server.lastRequest("8041") != null);
        assertEquals("SJ9999", server.lastRequest("8041").get("driverCode").getAsString());
        // Nothing signals a refused sign-out, so the test waits about half a second in ten 50 ms
        // steps, idling after each, before checking that the activity is still alive.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void aMainScreenDestroyedOnDutyStopsListening() {
        MainActivity main = signIn();
        onDuty(main);
        assertTrue(listening());
        // recreate destroys this instance while on duty, and no MainActivity receiver may remain
        // afterwards.
        main.recreate(); // as on rotation
        idle();
        assertFalse(listening());
    }

    private static boolean listening() {
        Application app = RuntimeEnvironment.getApplication();
        // A receiver counts as MainActivity's when its class is nested in MainActivity, which
        // covers both anonymous and named inner receiver classes.
        return shadowOf(app).getReceiversForIntent(new Intent(MainActivity.action)).stream()
                .anyMatch(r -> r.getClass().getEnclosingClass() == MainActivity.class);
    }

    private static int color(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
