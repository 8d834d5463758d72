/*
 * Lets the driver change a password from three text fields. The button handler reads the old, new
 * and repeated values and checks each against an alphanumeric length pattern, then against the
 * cross-field rules in verifyM. Only when every check passes does it call revamp to send the
 * change request. The values are kept in fields so revamp reads what the handler captured, and the
 * screen closes after any server reply.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.ChangePasswordHttp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modificationpassword)
public class ModificationPassword extends BaseActivity {
	@ViewInject(R.id.modific_oldP) private EditText modific_oldP;
	@ViewInject(R.id.modific_NewP) private EditText modific_NewP;
	@ViewInject(R.id.modific_NewPR) private EditText modific_NewPR;
	String Oldpwd,newpwd,newpwdR;
	boolean flag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("\u4fee\u6539\u63d0\u73b0\u5bc6\u7801");
	}
	@Event(R.id.modific_but_D) private void EvenUpdeta(View v){
		Oldpwd = modific_oldP.getText().toString();
		newpwd = modific_NewP.getText().toString();
		newpwdR = modific_NewPR.getText().toString();
		// All four checks run before the decision, so a bad input can show verifyM's specific
		// toast followed by the general one below.
		boolean flag1 = VerifyPassword(Oldpwd);
		boolean flag2 = VerifyPassword(newpwd);
		boolean flag3 = VerifyPassword(newpwdR);
		boolean flag4 = verifyM();
		if(flag1&&flag2&&flag3&&flag4){
			flag=true;
		}else{
			flag=false;
			toastMsg("\u5bc6\u7801\u4e0d\u7b26\u5408\u8981\u6c42");
		}
		if(flag){
			revamp();
		}
	}
	
	
	private void revamp() {
		HttpHelper http = new HttpHelper();
		ChangePasswordHttp changhttp = new ChangePasswordHttp();
		changhttp.setType("2");
		changhttp.setDriverCode(MyApplication.userData.getDriverCode());
		changhttp.setPwd(Oldpwd);
		changhttp.setNewPwd(newpwd);
		changhttp.setConfirmPwd(newpwdR);
		
		http.setCallback(new HttpCallback(getApplicationContext()){
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				// retNum "0" is the success code; any other value shows the server's retMsg
				// instead, and both branches close the activity.
				if(arg0.opt("retNum").equals("0")){
					Toast.makeText(getApplicationContext(), "\u4fee\u6539\u5bc6\u7801\u6210\u529f", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), ""+arg0.opt("retMsg"), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
    	http.doHttp(ActionCode.ACTION_CHANGE, changhttp);
	}


	private boolean VerifyPassword(String papwd) {
		Pattern p;
		Matcher m;
		// matches() needs the whole string to fit, so only 7 to 14 ASCII letters or digits pass:
		// "abc1234" passes, while "abc123" (six characters) and "abc_1234" (underscore) fail.
		p = Pattern.compile("^[a-zA-Z0-9]{7,14}");
		m=p.matcher(papwd);
		return m.matches();
	}
	private boolean verifyM() {
		boolean flag    = false;
		Oldpwd=modific_oldP.getText().toString();
		newpwd=modific_NewP.getText().toString();
		newpwdR=modific_NewPR.getText().toString();
		   // Branch order decides which single toast appears: new-password length first, then
		   // old-password length, then whether the repeat equals the new one.
		   if(newpwd .equals("")||newpwd ==null||newpwd .length()<7){
			   Toast.makeText(getApplicationContext(), "\u65b0\u5bc6\u7801\u8f93\u5165\u6709\u8bef", Toast.LENGTH_SHORT).show();
		   }else if (Oldpwd .equals("")||Oldpwd ==null||Oldpwd .length()<7) {
			   Toast.makeText(getApplicationContext(), "\u65b0\u5bc6\u7801\u8f93\u5165\u6709\u8bef", Toast.LENGTH_SHORT).show();
		   }else if(newpwd .equals(newpwdR)){
			   flag=true;
		   }else {
			   Toast.makeText(getApplicationContext(), "\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u76f8\u540c", Toast.LENGTH_SHORT).show();
		   }
		return flag;
	}
	

	@Event(R.id.iv_back) private void Back(View v) {
		finish();
	}
}
