/*
 * Signs in through the login screen against the test server and checks what sign-in leaves behind:
 * the profile in MyApplication.userData, the push client id the server stored, and the automatic
 * sign-in at the next launch. The second test checks the screen's refusals of a non-mobile account
 * and of a password outside its rules.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.content.Intent;

import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.entity.UserData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresTheProfileSendsThePushIdAndSignsInByItselfAtTheNextStart() {
        LoginActivity login = loginScreen();
        assertEquals("用户名或密码不能为空", toastOf(login, R.id.bt_login));
        type(login, R.id.edtText_username_login, DRIVER);
        type(login, R.id.edtText_password_login, "7654321");
        assertEquals("账号或密码错误", toastOf(login, R.id.bt_login));

        // Emptying the shared profile first means every value asserted below was written by this
        // sign-in.
        MyApplication.userData = new UserData();
        signInOn(login, DRIVER, PASSWORD);
        assertTrue(login.isFinishing());
        UserData user = MyApplication.userData;
        assertEquals("SJ1001", user.getDriverCode());
        assertEquals("张师傅", user.getDriverName());
        assertEquals(DRIVER, user.getDriverAccount());
        assertEquals("舒适型", user.getCar_type());
        assertEquals("10", user.getStartmoney());
        assertEquals("23", user.getNightService_starttime());
        assertEquals("05", user.getNightService_stoptime());
        // Scans every broadcast for one whose int extra "action" is 10002 and takes its
        // "clientid"; if several match, the last one wins.
        String clientId = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (i.getIntExtra("action", 0) == 10002) clientId = i.getStringExtra("clientid");
        assertNotNull(clientId);
        // The server received the same id the app broadcast.
        assertEquals(clientId, server.driver(DRIVER).get("clientID"));

        // The profile is emptied again so that the launch below must refill it: the login screen
        // shows first and moves on to MainActivity by itself once the server answers.
        MyApplication.userData = new UserData();
        Activity again = launch();
        assertEquals(LoginActivity.class, again.getClass());
        nextAfterAnswer(again, MainActivity.class);
        assertEquals("SJ1001", MyApplication.userData.getDriverCode());
    }

    @Test
    public void theLoginScreenRefusesAnAccountThatIsNoPhoneAndAPasswordOutOfItsRules() {
        LoginActivity login = loginScreen();
        type(login, R.id.edtText_username_login, "12800000001");
        type(login, R.id.edtText_password_login, PASSWORD);
        assertEquals("账号必须为手机号！", toastOf(login, R.id.bt_login));
        type(login, R.id.edtText_username_login, DRIVER);
        type(login, R.id.edtText_password_login, "abc-1234");
        assertEquals("密码不符合规范，长度为7-16位！", toastOf(login, R.id.bt_login));
    }
}
