package com.example.qt_jiangxisj.activity.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 规章页面：用 WebView 显示 extra "file" 给出的网址，标题取 extra "Name"
 */
@ContentView(R.layout.activity_orther_loadinglaw)
public class LoadinglawActivity extends BaseActivity {

	@ViewInject(R.id.loadinglaw_web)
	private WebView loadinglaw_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText(getIntent().getStringExtra("Name"));
		// With a WebViewClient set, links tapped in the page load inside this WebView instead of
		// being handed to another app.
		loadinglaw_web.setWebViewClient(new WebViewClient());
		loadinglaw_web.loadUrl(getIntent().getStringExtra("file"));
	}

	/**
	 * xUtils binds this method to clicks on backTitle.
	 */
	@Event(R.id.backTitle)
	private void backEvent(View view) {
		finish();
	}
}
