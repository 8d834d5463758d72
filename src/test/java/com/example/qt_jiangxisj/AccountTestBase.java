package com.example.qt_jiangxisj;

import android.app.Activity;
import android.content.Intent;

import com.example.qt_jiangxisj.activity.Grabsingle.GuidePage;
import com.example.qt_jiangxisj.activity.other.LoginActivity;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in, registration and account tests (issue 3). */
public abstract class AccountTestBase extends AppTestBase {

    /** From the app's start to the login screen (past the guide on a first run). */
    protected LoginActivity loginScreen() {
        Activity first = launch();
        if (first instanceof GuidePage) {
            first.finish();
            first = start(new Intent(first, LoginActivity.class));
        }
        return (LoginActivity) first;
    }

    /** Clicks the view and returns the toast it brings (waiting for a server answer if need be). */
    protected static String toastOf(Activity activity, int id) {
        ShadowToast.reset();
        tap(activity, id);
        idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one (after a server answer), and shows that one. */
    protected <T extends Activity> T nextAfterAnswer(Activity from, Class<T> expected) {
        idleUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Types the account and password on the login screen and signs in. */
    protected MainActivity signInOn(LoginActivity login, String account, String password) {
        type(login, R.id.edtText_username_login, account);
        type(login, R.id.edtText_password_login, password);
        tap(login, R.id.bt_login);
        return nextAfterAnswer(login, MainActivity.class);
    }
}
