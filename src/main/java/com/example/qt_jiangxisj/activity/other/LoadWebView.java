/*
 * Shows a local HTML page from the app's assets in a WebView, with its heading and asset-relative
 * path taken from the Intent extras "title" and "htmlUrl".
 */
package com.example.qt_jiangxisj.activity.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 加载网页功能模块的主界面
 */
@ContentView(R.layout.activity_o_loadwebview)
public class LoadWebView extends BaseActivity {
	
	@ViewInject(R.id.loadWeb)
	private WebView loadWeb;
	@ViewInject(R.id.title)
	private TextView headtitle;
	
	String assestUrl = "file:///android_asset/";	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		headtitle.setText(title);
		String htmlUrl = getIntent().getStringExtra("htmlUrl");
		String Url = assestUrl+htmlUrl;
		// Loading starts before the client is set. A default WebViewClient keeps later link taps
		// inside this WebView instead of passing them to a browser.
		loadWeb.loadUrl(Url);
		// 设置WebViewClient类
		loadWeb.setWebViewClient(new WebViewClient());
	}
	
	@Event(R.id.backBtn)
	private void backEvent(View view) {
		finish();
	}
}
