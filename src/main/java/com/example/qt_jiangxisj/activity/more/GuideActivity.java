/*
 * Lists guide topics. Each button fills one shared Intent with an asset HTML file name and a
 * title, then opens LoadWebView with it.
 */
package com.example.qt_jiangxisj.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.other.LoadWebView;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 专车指南
 */
@ContentView(R.layout.activity_more_guide)
public class GuideActivity extends BaseActivity {
	private String htmlUrl;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null); 
		setTitleBarText("专车指南");
		// One Intent serves every button. Each tap overwrites the same "htmlUrl" and "title"
		// extras, so no value carries over from an earlier tap.
		intent = new Intent();
		intent.setClass(this, LoadWebView.class);
	}
	@Event(R.id.guide_new)
	private void guide_newEvent(View view) {
		// htmlUrl holds a bare file name, and LoadWebView is expected to resolve it.
		intent.putExtra("htmlUrl", "computersecurity.html");
		intent.putExtra("title","新手入门");
		startActivity(intent);
	}
	@Event(R.id.guide_withdraws)
	private void dWithdrawsEvent(View view) {
		intent.putExtra("htmlUrl", "kiting.html");
		intent.putExtra("title","账号提现");
		startActivity(intent);
	}
	@Event(R.id.guide_cheat)
	private void guide_cheatEvent(View view) {
		intent.putExtra("htmlUrl", "cheating.html");
		intent.putExtra("title","作弊处罚");
		startActivity(intent);
	}
	@Event(R.id.guide_closing)
	private void guide_closingEvent(View view) {
		intent.putExtra("htmlUrl", "afterfee.html");
		intent.putExtra("title","成交后取消率");
		startActivity(intent);
	}
	@Event(R.id.guide_figknow)
	private void guide_figknowEvent(View view) {
		intent.putExtra("htmlUrl", "pickupplane.html");
		intent.putExtra("title","接机送机须知");
		startActivity(intent);
	}
	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}
}
