package com.example.qt_jiangxisj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.entity.UserData;
import com.example.qt_jiangxisj.util.utils.EncryptedDES;
import com.example.qt_jiangxisj.util.utils.SaveEncryptedPwd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        String clientId = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (i.getIntExtra("action", 0) == 10002) clientId = i.getStringExtra("clientid");
        assertNotNull(clientId);
        assertEquals(clientId, server.driver(DRIVER).get("clientID"));

        MyApplication.userData = new UserData();
        Activity again = launch();
        assertEquals(LoginActivity.class, again.getClass());
        nextAfterAnswer(again, MainActivity.class);
        assertEquals("SJ1001", MyApplication.userData.getDriverCode());
    }

    @Test
    public void theLoginScreenTakesElevenDigitPhonesOf13_15_18AndPasswordsOf7To16LettersDigitsUnderscoresDots() {
        LoginActivity login = loginScreen();
        String notPhone = "账号必须为手机号！", badPassword = "密码不符合规范，长度为7-16位！", server = "账号或密码错误";
        String[][] cases = {
                {"12800000001", PASSWORD, notPhone}, {"1380000000", PASSWORD, notPhone},
                {"138000000011", PASSWORD, notPhone}, {"1380000000a", PASSWORD, notPhone},
                {DRIVER, "123456", badPassword}, {DRIVER, "abc-1234", badPassword},
                {DRIVER, "a234567890123456x", badPassword},
                {"15800000001", "a_b.567", server}, {"18800000001", "a_b.567890123456", server},
        };
        for (String[] c : cases) {
            type(login, R.id.edtText_username_login, c[0]);
            type(login, R.id.edtText_password_login, c[1]);
            assertEquals(c[0] + " / " + c[1], c[2], toastOf(login, R.id.bt_login));
        }
    }

    @Test
    public void theSavedPasswordIsStoredEncryptedAndReadBackAsTyped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String pwd : new String[] {"1234567", "a_b.567890123456"}) {
            assertTrue(SaveEncryptedPwd.saveUserPwd(app, DRIVER, pwd));
            String file = new String(Files.readAllBytes(new File(app.getCacheDir(), "info.properties").toPath()), "ISO-8859-1");
            assertFalse(file.contains(pwd));
            Properties pro = SaveEncryptedPwd.getUserInfo(app);
            assertEquals(DRIVER, pro.getProperty("name"));
            assertEquals(pwd, EncryptedDES.decode(pro.getProperty("pwd")));
        }
        assertEquals("", EncryptedDES.decode(""));
        assertEquals("", EncryptedDES.decode("not a cipher text"));
        SaveEncryptedPwd.ClearFile(app, SaveEncryptedPwd.getUserInfo(app));
        assertNull(SaveEncryptedPwd.getUserInfo(app));
    }
}
