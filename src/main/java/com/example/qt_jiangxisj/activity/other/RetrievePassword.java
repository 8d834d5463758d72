/*
 * Resets a driver's password after checking an SMS code on the device. Requesting a code uses the
 * same steps as sign-up: validate the number, draw and send a four-digit code, then start the
 * button's `TimeCount`. Resetting requires that code and the phone it was sent to, plus a
 * letters-and-digits password. It then sends the account and new password to `ACTION_RETRIEVEPWD`
 * and, on success, returns to login.
 */
package com.example.qt_jiangxisj.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.NetWorkCallback;
import com.example.qt_jiangxisj.http.NetWorkHttp;
import com.example.qt_jiangxisj.http.other.RetrievePasswordHttp;
import com.example.qt_jiangxisj.util.TimeCount;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_retrieve_password)
public class RetrievePassword extends BaseActivity {
	@ViewInject(R.id.pwd_pwd)
	EditText password;
	@ViewInject(R.id.pwd_telnumber)
	EditText telnumber;
	@ViewInject(R.id.pwd_verify)
	EditText verify;
	@ViewInject(R.id.but_verify)
	Button but_verify;
	// 时间类
			private TimeCount time;
	// 随机成生的验证码
	String random;
	// 验证码发送到的手机号
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time = new TimeCount(60000, 1000);
		// 生成随机验证码
		SecureRandom random1 = new SecureRandom();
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
			// Each request replaces the code, so only the latest one is accepted.
			random = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
			NetWorkHttp netWorkHttp = new NetWorkHttp();
			netWorkHttp.setCallback(new NetWorkCallback(this) {
				@Override
				public void onSuccess(String result) {
					toastMsg("发送验证码！");
				}
			});
			netWorkHttp.doSendHttp(telnumber.getText().toString(), random);
			time.setBut(but_verify);
			time.start();
		}
	}

	/**
	 * 重置密码
	 */
	@Event(R.id.pwd_register_btn)
	private void registerEvent(View v) {
		// An empty code field can never equal the four-digit value, so it is reported as 验证码错误
		// without a separate empty check.
		if(!random.equals(verify.getText().toString()) || !telnumber.getText().toString().equals(phone)){
			toastMsg("验证码错误！");
		}else if(!VerifyPassword(password.getText().toString())){
			toastMsg("密码不符合规范，应7-14位");
		}else{
			RetrievePasswordHttp rePasswordHttp=new RetrievePasswordHttp();
			rePasswordHttp.setDriverAccount(telnumber.getText().toString());
			rePasswordHttp.setDriverPassword(password.getText().toString());
			
			HttpHelper http = new HttpHelper();
			http.setCallback(new HttpCallback(getApplicationContext()){
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					// `isJsonSuccess` is inherited from `HttpCallback` and read after
					// `super.onSuccess` has run; when it is false, nothing further happens here.
					if(isJsonSuccess){
						DataHandle(response);
					}
				}
			});
			http.doHttp(ActionCode.ACTION_RETRIEVEPWD, rePasswordHttp);
		}
	}
	
	/**
	 * Finishing after starting login keeps back navigation from returning to the reset form.
	 */
	private void DataHandle(JSONObject data) {
		toastMsg("已成功找回密码，请重新登录");
		goActivity(LoginActivity.class);
		finish();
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
		Pattern p = Pattern.compile("^[1][358]\\d{9}");
		Matcher m = p.matcher(phoneNumber);
		return !telnumber.getText().toString().isEmpty() && m.matches();// 不为空且符合验证规则
	}
	
	private boolean VerifyPassword(String password){
		// Letters and digits only, 7 to 14 characters; "abc_1234" fails because of the underscore.
		Pattern p=Pattern.compile("^[a-zA-Z0-9]{7,14}");//只能数字字母
		Matcher m=p.matcher(password);
		return m.matches();
	}
}
