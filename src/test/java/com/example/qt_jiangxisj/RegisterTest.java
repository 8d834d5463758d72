/*
 * Drives the driver sign-up and password-recovery screens under Robolectric against the test
 * server held in `server`, checking toasts, the activities each step starts and what the server
 * stored. The first test walks a whole application: SMS code and password, then the follow-up form
 * with name, plate, model and four camera photos, ending in a pending account that the login
 * screen turns away. The second test recovers a password with a code and signs in with it. The
 * third feeds both screens bad phones, codes and passwords and checks the message for each.
 * takePhoto fakes the camera round trip by writing the picture file itself and driving the form's
 * lifecycle around the returned result.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.example.qt_jiangxisj.activity.mytestpic.MyPopupWindows;
import com.example.qt_jiangxisj.activity.other.CompleteRegister;
import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.activity.other.RegisterActivity;
import com.example.qt_jiangxisj.activity.other.RetrievePassword;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    /**
     * The phone the sign-up tests register; server.lastCode(PHONE) reads back the code sent to it,
     * so a code must be requested before it is read.
     */
    private static final String PHONE = "13900000009";

    @Test
    public void registerWithSmsCodeAndFourCameraPhotosLeavesTheApplicationPending() throws Exception {
        LoginActivity login = loginScreen();
        tap(login, R.id.bt_register_login);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.re_telnumber, PHONE);
        assertEquals("验证码发送成功!", toastOf(register, R.id.but_verify));
        type(register, R.id.re_verify, server.lastCode(PHONE));
        type(register, R.id.re_pwd, "new_pass.1");
        tap(register, R.id.btnRegbutton);
        Intent toForm = shadowOf(register).getNextStartedActivity();
        // getNextStartedActivity has already taken the first started intent, so a null peek proves
        // the register tap started exactly one activity.
        assertNull("started once", shadowOf(register).peekNextStartedActivity());
        // setup() runs create, start and resume so the form's views exist; the controller is kept
        // so takePhoto can pause and resume this same instance.
        ActivityController<CompleteRegister> controller = Robolectric.buildActivity(CompleteRegister.class, toForm).setup();
        CompleteRegister form = controller.get();
        // The form arrives prefilled with the phone carried in the intent from the register
        // screen.
        assertEquals(PHONE, text(form, R.id.drMan_telnumber));
        type(form, R.id.drMan_telnumber, "13900000008"); // the code went to PHONE
        type(form, R.id.drMan_name, "赵师傅");
        // Focusing the empty plate field fills in the province prefix, checked next; moving focus
        // away and back after typing shows a typed plate is kept rather than reset.
        form.findViewById(R.id.drMan_carNum).requestFocus();
        assertEquals("赣", text(form, R.id.drMan_carNum));
        type(form, R.id.drMan_carNum, "赣B54321");
        form.findViewById(R.id.drMan_brand).requestFocus();
        type(form, R.id.drMan_brand, "大众朗逸");
        form.findViewById(R.id.drMan_carNum).requestFocus();
        assertEquals("赣B54321", text(form, R.id.drMan_carNum));
        // Submitting before any photo is taken is refused, naming the ID card photo first.
        assertEquals("还未上传身份证照片", toastOf(form, R.id.drUpload_btn));
        // One photo per slot; the server record below holds exactly four images, one per slot.
        for (int slot : new int[] {R.id.drMan_idcard, R.id.drMan_drcard, R.id.drMan_mecard, R.id.drMan_manCar})
            takePhoto(controller, slot);

        // With all four photos the submit succeeds, finishes the form and opens the login screen.
        assertEquals("提交成功，等待审核!", toastOf(form, R.id.drUpload_btn));
        assertTrue(form.isFinishing());
        LoginActivity again = next(form, LoginActivity.class);
        // The record is read under PHONE even though the form's phone field was changed, since the
        // code went to PHONE.
        Map<String, Object> applicant = server.driver(PHONE);
        assertEquals("pending", applicant.get("state"));
        assertEquals("赵师傅", applicant.get("driver_name"));
        assertEquals("赣B54321", applicant.get("License_plateNumber"));
        assertEquals("大众朗逸", applicant.get("car_model"));
        assertEquals(4, ((Map<?, ?>) applicant.get("images")).size());
        type(again, R.id.edtText_username_login, PHONE);
        type(again, R.id.edtText_password_login, "new_pass.1");
        // The account exists but awaits review, so login is refused with the review message rather
        // than a password error.
        assertEquals("账号审核中", toastOf(again, R.id.bt_login));
    }

    /** Taps a photo slot, takes the picture with the camera (a small PNG written where it was asked to) and comes back. */
    private void takePhoto(ActivityController<CompleteRegister> controller, int slot) throws Exception {
        CompleteRegister form = controller.get();
        form.findViewById(slot).performClick();
        // The slot's click shows a popup; the application's latest popup window is the one it just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked for with request code 0, and receiveResult below answers this same
        // intent.
        assertEquals(0, camera.requestCode);
        // No camera app runs in Robolectric, so an 8 by 8 PNG is written to the path in
        // MyPopupWindows.Camerapath, where the form reads the picture from.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(MyPopupWindows.Camerapath));
        // Pausing and stopping before the result and restarting after it mirrors leaving for the
        // camera app, so the form gets its result in the order a device delivers it.
        controller.pause().stop();
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        // A background set on the slot shows the form took up the picture.
        assertNotNull(form.findViewById(slot).getBackground());
    }

    @Test
    public void retrievePasswordWithSmsCodeThenSignInWithTheNewOne() {
        LoginActivity login = loginScreen();
        tap(login, R.id.text_lostPwd_login);
        RetrievePassword retrieve = next(login, RetrievePassword.class);
        type(retrieve, R.id.pwd_telnumber, DRIVER);
        assertEquals("发送验证码！", toastOf(retrieve, R.id.but_verify));
        // A made-up code is refused first; only the code the server sent to DRIVER, typed next,
        // goes through.
        type(retrieve, R.id.pwd_verify, "0000");
        type(retrieve, R.id.pwd_pwd, "newpass88");
        assertEquals("验证码错误！", toastOf(retrieve, R.id.pwd_register_btn));
        type(retrieve, R.id.pwd_verify, server.lastCode(DRIVER));
        assertEquals("已成功找回密码，请重新登录", toastOf(retrieve, R.id.pwd_register_btn));
        // The server holds the new password, and the login screen that follows accepts it.
        assertEquals("newpass88", server.driver(DRIVER).get("password"));
        assertTrue(retrieve.isFinishing());
        signInOn(next(retrieve, LoginActivity.class), DRIVER, "newpass88");
    }

    @Test
    public void registerAndRetrieveCheckThePhoneTheCodeAndTheirPasswordRules() {
        LoginActivity login = loginScreen();
        tap(login, R.id.bt_register_login);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.re_telnumber, "17900000009");
        // A number the screen does not take for a mobile number is refused before any SMS goes
        // out, which the null from lastSms confirms.
        assertEquals("账号必须为手机号!", toastOf(register, R.id.but_verify));
        assertNull(server.lastSms("17900000009"));
        // With the password still empty, registering is refused before the code is looked at.
        assertEquals("账号或密码不能为空!", toastOf(register, R.id.btnRegbutton));
        type(register, R.id.re_telnumber, PHONE);
        // The toast is not checked; the tap is only for the SMS it sends.
        toastOf(register, R.id.but_verify);
        // The SMS states that the code is valid for five minutes.
        assertTrue(server.lastSms(PHONE).contains("有效时间5分钟"));
        type(register, R.id.re_pwd, "abc.1234");
        assertEquals("验证码不能为空!", toastOf(register, R.id.btnRegbutton));
        String code = server.lastCode(PHONE);
        // Picks a four-digit code sure to differ from the real one: 1001 if the server issued
        // 1000, otherwise 1000.
        type(register, R.id.re_verify, code.equals("1000") ? "1001" : "1000");
        assertEquals("验证码错误!", toastOf(register, R.id.btnRegbutton));
        type(register, R.id.re_verify, code);
        // The right code with another phone is refused, so the code counts only for the number it
        // was sent to.
        type(register, R.id.re_telnumber, "13900000008"); // not the number the code went to
        assertEquals("验证码错误!", toastOf(register, R.id.btnRegbutton));
        type(register, R.id.re_telnumber, PHONE);
        // "abc-1234" has eight characters, inside the length the message names, while "abc.1234"
        // passed above, so the refusal here comes from the hyphen.
        type(register, R.id.re_pwd, "abc-1234");
        assertEquals("密码不符合规范,长度为7-16位!", toastOf(register, R.id.btnRegbutton));

        // The back-to-login button finishes the register screen and starts the login screen.
        tap(register, R.id.but_RegistToLogin);
        assertTrue(register.isFinishing());
        login = next(register, LoginActivity.class);
        tap(login, R.id.text_lostPwd_login);
        RetrievePassword retrieve = next(login, RetrievePassword.class);
        type(retrieve, R.id.pwd_telnumber, "12900000001");
        assertEquals("账号必须为手机号!", toastOf(retrieve, R.id.but_verify));
        type(retrieve, R.id.pwd_telnumber, "13800000002");
        toastOf(retrieve, R.id.but_verify);
        type(retrieve, R.id.pwd_verify, server.lastCode("13800000002"));
        type(retrieve, R.id.pwd_pwd, "abc_1234");
        // The recovery screen refuses an underscore and names 7 to 14 characters; "abc12345",
        // typed next, passes that rule.
        assertEquals("密码不符合规范，应7-14位", toastOf(retrieve, R.id.pwd_register_btn));
        type(retrieve, R.id.pwd_pwd, "abc12345");
        type(retrieve, R.id.pwd_telnumber, DRIVER); // not the number the code went to
        assertEquals("验证码错误！", toastOf(retrieve, R.id.pwd_register_btn));
        // Neither refused attempt changed DRIVER's password, which is still the seeded PASSWORD.
        assertEquals(PASSWORD, server.driver(DRIVER).get("password"));
    }
}
