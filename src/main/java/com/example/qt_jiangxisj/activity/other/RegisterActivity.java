/*
 * Handles the first step of driver sign-up, checking the SMS code on the device. Requesting a code
 * validates the phone number, draws a fresh four-digit code, sends it with the number through
 * `NetWorkHttp` and starts the button's `TimeCount`. Registering checks, in order, empty fields,
 * the code and the phone it was sent to, and the password pattern. If all pass, it hands the
 * account and password to `CompleteRegister`.
 */
package com.example.qt_jiangxisj.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.NetWorkCallback;
import com.example.qt_jiangxisj.http.NetWorkHttp;
import com.example.qt_jiangxisj.util.TimeCount;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_o_register)
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.re_pwd)
	EditText password;
	@ViewInject(R.id.re_telnumber)
	EditText telnumber;
	@ViewInject(R.id.re_verify)
	EditText verify;

	@ViewInject(R.id.but_verify)
	Button  verifyBtn;
	
	// 时间类
	private TimeCount time;
	
	// 随机成生的验证码
	String random;

	/**
	 * Records the number the current code was sent to; registering requires the field to still
	 * equal it, so editing the number after sending fails as 验证码错误.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time = new TimeCount(60000, 1000);
		// 生成随机验证码
		SecureRandom random1 = new SecureRandom();
		// `nextInt(9000) + 1000` ranges over 1000..9999, so the code always has four digits.
		random = String.valueOf(random1.nextInt(9000) + 1000);

	}

	/**
	 * 获取验证码
	 */
	@Event(R.id.but_verify)
	private void verifyEvent(View view) {

		if (Verifyphone(telnumber.getText().toString())==false) {
			toastMsg("账号必须为手机号!");
		} else {
			phone = telnumber.getText().toString();
			// Each request draws a new code, so only the most recently sent code is accepted.
			random = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
			NetWorkHttp netWorkHttp = new NetWorkHttp();
			netWorkHttp.setCallback(new NetWorkCallback(this) {
				@Override
				public void onSuccess(String result) {
					Toast.makeText(getApplicationContext(), "验证码发送成功!",
							Toast.LENGTH_SHORT).show();
				}
			});
			netWorkHttp.doSendHttp(telnumber.getText().toString(), random);
			
			time.setBut(verifyBtn);
			time.start();
		}
	}

	/**
	 * 确认注册
	 */
	@Event(R.id.btnRegbutton)
	private void registerEvent(View v) {

		if (password.getText().toString().equals("")|| telnumber.getText().toString().equals("")) {
			toastMsg("账号或密码不能为空!");
		} else if (verify.getText().toString().equals("")) {
			toastMsg("验证码不能为空!");
		} else if(!verify.getText().toString().equals(random) || !telnumber.getText().toString().equals(phone)){
			toastMsg("验证码错误!");
		}else if(!VerifyPassword(password.getText().toString())){
			toastMsg("密码不符合规范,长度为7-16位!");
		}else {
			
			// The account and password go out as `userName` and `userPwd` extras for the next
			// step.
			intent.putExtra("userName", telnumber.getText().toString());
			intent.putExtra("userPwd", password.getText().toString());
			goActivity(CompleteRegister.class);
		}
	}

	/**
	 * 返回登录
	 */
	@Event(R.id.but_RegistToLogin)
	private void returnLoginEvent(View v) {
		goActivity(LoginActivity.class);
		finish();

	}
	
	private boolean Verifyphone(String phoneNumber) {
		// An 11-digit number starting with 1 then 3, 5 or 8; "13812345678" passes and
		// "12812345678" fails, since `matches` needs the whole string to fit.
		Pattern p = Pattern.compile("^[1][358]\\d{9}");
		Matcher m = p.matcher(phoneNumber);
		return !telnumber.getText().toString().isEmpty() && m.matches();// 不为空且符合验证规则
	}
		
	public boolean VerifyPassword(String password){
		// 7 to 16 letters, digits, underscores or dots; "abc_123" passes, while "abc12" is too
		// short.
		Pattern p = Pattern.compile("^[a-zA-Z0-9_.]{7,16}");//可以数字字母下划线点
		Matcher m = p.matcher(password);
		return  m.matches();
	}
}
