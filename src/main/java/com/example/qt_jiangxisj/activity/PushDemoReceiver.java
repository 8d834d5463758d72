/*
 * Broadcast receiver for push messages. It acts only on action 10001 that carries a byte payload:
 * the payload is turned into text with the platform default charset and logged. A leading "用户同意"
 * sets MyApplication.userData's userGoing to "0", a leading "用户取消" sets it to "1", and any other
 * text changes nothing.
 */
package com.example.qt_jiangxisj.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.qt_jiangxisj.MyApplication;

public class PushDemoReceiver extends BroadcastReceiver {
	SharedPreferences shar;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				Log.e(".....",data);
				// startsWith lets the payload carry extra text after the keyword.
				if(data.startsWith("用户同意")){
					MyApplication.userData.setUserGoing("0");
				}else if(data.startsWith("用户取消")) {
					MyApplication.userData.setUserGoing("1");
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Builds and shows a two-button dialog about another device signing in; both button handlers
	 * have empty bodies, so either button only closes it.
	 */
	private void Dilog(Context context){
		new AlertDialog.Builder(context)
		.setTitle("江西专车")
		.setMessage("您的账号在另一台设备上登录，请确认")
		.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {			
			}
		}).setNeutralButton("退出", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).show();
	}

}
