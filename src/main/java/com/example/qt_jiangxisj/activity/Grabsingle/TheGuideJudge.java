/*
 * Launch router that reads the boolean "TheJu" from the private preferences file "FILE". It opens
 * GuidePage when the flag is true and LoginActivity otherwise, writing false in both cases. It
 * then finishes itself.
 */
package com.example.qt_jiangxisj.activity.Grabsingle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.qt_jiangxisj.activity.other.LoginActivity;

/**
 * 启动判断页：首次运行进入引导页，否则进入登录页
 *
 */

public class TheGuideJudge extends Activity{
	SharedPreferences share;
	Intent intent;
	boolean TheJudge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share=getSharedPreferences("FILE", MODE_PRIVATE);
		// Default true means a missing key, as on a fresh install, counts as the first run.
		TheJudge=share.getBoolean("TheJu", true);
		intent=new Intent();
		if(TheJudge){
			// 如果TheJudge=true的话，表示程序第一次运行  此时从GuidePage开始启动
			share.edit().putBoolean("TheJu", false).commit();
			intent.setClass(this, GuidePage.class);
			startActivity(intent);
			// finish() removes this router from the back stack so Back never lands on it.
			finish();
		}else{
			// 如果TheJudge=false的话，表示已经运行过一次了，此时不再向引导页跳转，
			share.edit().putBoolean("TheJu", false).commit();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	
		
	}

}
