/*
 * Password-change screen. On submit, each of the old, new and confirmation entries must match a
 * 7-to-14 letter-or-digit pattern, the new and old entries must be at least 7 characters, and the
 * two new entries must match. Only when all checks pass is a change request sent with the driver
 * code. A retNum of "0" toasts success and clears any saved credentials; if credentials were
 * stored, it also reopens login and exits the app. Any other reply toasts the server's retMsg.
 */
package com.example.qt_jiangxisj.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.SysApplication;
import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.ChangePasswordHttp;
import com.example.qt_jiangxisj.util.utils.SaveEncryptedPwd;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_me_setpwd)
public class UpdatePwdActivity extends BaseActivity {
	 @ViewInject(R.id.up_old_pwd)
	 private EditText up_old_pwd;//原密码
	 @ViewInject(R.id.up_new_pwd)
	 private EditText up_new_pwd;//新密码
	 @ViewInject(R.id.up_affirm_pwd)
	 private EditText up_affirm_pwd;//再次输入密码
	 
	 /**
	  * EvenUpdeta and verifyM both fill these from the inputs, and revamp reads them to build the
	  * request, so it must run after those reads.
	  */
	 String Oldpwd,newpwd,newpwdR;
	 /**
	  * Holds the combined result of the latest submit. It is reassigned before it is read, so its
	  * initial true is never used.
	  */
	 boolean flag=true;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("修改密码");
	}

	//修改密码:
	@Event(R.id.sureupdate)
	private void EvenUpdeta(View v){
		Oldpwd=up_old_pwd.getText().toString();
		newpwd=up_new_pwd.getText().toString();
		newpwdR=up_affirm_pwd.getText().toString();
		// For example, an old entry of "abc12345" with new and confirmation both "newpass1" passes
		// every check, so revamp runs. A new entry of "new-pass1" in both fields fails the pattern
		// and nothing is sent, and the pattern check itself shows no toast.
		boolean flag1=VerifyPassword(Oldpwd);
		boolean flag2=VerifyPassword(newpwd);
		boolean flag3=VerifyPassword(newpwdR);
		boolean flag4= verifyM();
		if (flag1&&flag2&&flag3&&flag4) {
			flag=true;
		}else{
			flag=false;
		}
		if(flag){
			//走接口
			revamp();
		}
	}
	//走接口
	private void revamp(){
		HttpHelper http = new HttpHelper();
		ChangePasswordHttp changhttp=new ChangePasswordHttp();
		// All three entered values are sent, including the confirmation, with the type fixed to
		// "1".
		changhttp.setType("1");
		changhttp.setDriverCode(MyApplication.userData.getDriverCode());
		changhttp.setPwd(Oldpwd);
		changhttp.setNewPwd(newpwd);
		changhttp.setConfirmPwd(newpwdR);
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				if (json.opt("retNum").equals("0")) {
					Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
					//重新登录：
					Properties pro = SaveEncryptedPwd.getUserInfo(getApplicationContext());
					// Login is reopened and the app exited only when stored credentials existed.
					// Otherwise this screen just finishes, returning to the previous one.
					if (pro != null) {
						SaveEncryptedPwd.ClearFile(getApplicationContext(), pro);
						Intent intent = new Intent();
						intent.setClass(UpdatePwdActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						SysApplication.getInstance().exit();
					}
					finish();
				}else{
					Toast.makeText(getApplicationContext(), ""+json.opt("retMsg"), Toast.LENGTH_SHORT).show();;
				}
			}
        });
		http.doHttp(ActionCode.ACTION_CHANGE, changhttp);
	}
	//正则验证密码:
	private boolean VerifyPassword(String papwd){
		// matches() requires the whole input to fit, so only 7 to 14 ASCII letters or digits pass.
		// For example, "abc1234" passes, while "abc123" (too short) and "abc 1234" (contains a
		// space) fail.
		Pattern p=Pattern.compile("^[a-zA-Z0-9]{7,14}");
		Matcher m=p.matcher(papwd);
		return m.matches();
	}
	//验证密码长度及两次输入是否一致
	private boolean verifyM() {
		boolean flag = false;
		Oldpwd=up_old_pwd.getText().toString();
		newpwd=up_new_pwd.getText().toString();
		newpwdR=up_affirm_pwd.getText().toString();
		// The checks run in order: new entry at least 7 characters, then old entry at least 7,
		// then new equals confirmation. The first failure toasts and the result stays false. The
		// fields are re-read here, so this method does not depend on the caller's copies.
		if (!newpwd.equals("") && newpwd != null && newpwd.length() >= 7) {
			if (!Oldpwd.equals("") && Oldpwd != null && Oldpwd.length() >= 7) {
				//新密码
				if (!newpwd.equals(newpwdR)) {
					Toast.makeText(getApplicationContext(), "两次输入密码不相同" , Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}
			} else {
				Toast.makeText(getApplicationContext(), "密码输入有误" + newpwd, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "密码输入有误" + newpwd, Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/*
	* 返回事件
	* */
	@Event(R.id.backBut)
	private void backEvent(View view){
		finish();
	}
}
