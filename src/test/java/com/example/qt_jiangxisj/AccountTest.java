/*
 * Robolectric tests of the account screens, built on helpers from AppTestBase. They follow the
 * agreement link through the service terms page and its two linked rule pages. They sign out from
 * settings and check that the screens close, the server shows the driver offline and the saved
 * password is gone, including after the cache file has been deleted. They also change the sign-in
 * password, taking its checks in turn.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.me.SettingActivity;
import com.example.qt_jiangxisj.activity.me.UpdatePwdActivity;
import com.example.qt_jiangxisj.activity.other.LoadinglawActivity;
import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.activity.other.PromiseActivity;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void theAgreementLinkShowsTheServiceTermsAndTheirTwoLinkedPages() throws Exception {
        LoginActivity login = loginScreen();
        tap(login, R.id.text_agree_login);
        PromiseActivity promise = next(login, PromiseActivity.class);
        assertPage(promise, R.id.webview, "服务标准及违约责任约定", "sserviceandkid.html");
        // links[i] holds the expected title and asset file for the button ids[i].
        String[][] links = {{"专车规章制度", "theguide.html"}, {"作弊及处理", "cheating.html"}};
        int[] ids = {R.id.Bylaws, R.id.Cheating};
        for (int i = 0; i < ids.length; i++) {
            tap(promise, ids[i]);
            LoadinglawActivity page = next(promise, LoadinglawActivity.class);
            assertPage(page, R.id.loadinglaw_web, links[i][0], links[i][1]);
            tap(page, R.id.backTitle);
            assertTrue(page.isFinishing());
        }
        // The key event goes straight to onKeyDown, and the back key must finish the terms page.
        promise.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(promise.isFinishing());
    }

    /** The page shows the title and loads the asset, whose heading is that title. */
    private static void assertPage(Activity page, int web, String title, String asset) throws Exception {
        assertEquals(title, text(page, R.id.title));
        // The WebView shadow reports the last URL it was asked to load, and that URL is what is
        // compared here.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // Reading the asset confirms that the file exists and that its heading matches the
            // title shown.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }

    /**
     * Reaches settings from the Me page by tapping its subhead.
     */
    private SettingActivity settings(MainActivity main) {
        MeActivity me = me(main);
        tap(me, R.id.me_subhead);
        return next(me, SettingActivity.class);
    }

    @Test
    public void signingOutFromSettingsClosesTheAppScreensAndForgetsTheSavedPassword() {
        MainActivity main = signInOn(loginScreen(), DRIVER, PASSWORD);
        SettingActivity settings = settings(main);
        tap(settings, R.id.setexit);
        LoginActivity login = nextAfterAnswer(settings, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // Signing out must also leave the driver marked offline on the server.
        assertEquals(false, server.driver(DRIVER).get("online"));
        assertEquals("", text(login, R.id.edtText_password_login));

        // Launching again must stay on the sign-in screen and start nothing else, so no automatic
        // sign-in happens.
        Activity again = launch();
        assertEquals(LoginActivity.class, again.getClass());
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void signingOutWithoutSavedCredentialsStillReturnsToTheLoginScreen() {
        MainActivity main = signInOn(loginScreen(), DRIVER, PASSWORD);
        // Sign-out must still reach the sign-in screen with info.properties gone from the cache
        // directory.
        assertTrue(new File(main.getCacheDir(), "info.properties").delete()); // the system cleared the app's cache
        SettingActivity settings = settings(main);
        tap(settings, R.id.setexit);
        nextAfterAnswer(settings, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changingTheSignInPasswordChecksTheOldOneAndAsksToSignInWithTheNewOne() {
        MainActivity main = signInOn(loginScreen(), DRIVER, PASSWORD);
        tap(settings(main), R.id.setUpdatePwd);
        UpdatePwdActivity update = next(main, UpdatePwdActivity.class);
        type(update, R.id.up_old_pwd, PASSWORD);
        type(update, R.id.up_new_pwd, "abcd1234");
        type(update, R.id.up_affirm_pwd, "abcd1235");
        // Mismatched new and confirmation passwords are reported before the old password is
        // checked.
        assertEquals("两次输入密码不相同", toastOf(update, R.id.sureupdate));
        type(update, R.id.up_affirm_pwd, "abcd1234");
        // With the confirmation fixed, the wrong old password is the only error left to report.
        type(update, R.id.up_old_pwd, "7654321");
        assertEquals("原密码错误", toastOf(update, R.id.sureupdate));
        type(update, R.id.up_old_pwd, PASSWORD);
        // A successful change closes the update page and main, and opens the sign-in screen with
        // an empty password field.
        assertEquals("修改成功!", toastOf(update, R.id.sureupdate));
        assertTrue(update.isFinishing());
        assertTrue(main.isFinishing());
        LoginActivity login = next(update, LoginActivity.class);
        assertEquals("", text(login, R.id.edtText_password_login));
        // The new password must now sign in.
        signInOn(login, DRIVER, "abcd1234");
    }
}
