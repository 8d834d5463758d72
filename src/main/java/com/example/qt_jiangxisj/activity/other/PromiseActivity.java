/*
 * Shows the service-standard page from a bundled HTML asset in a WebView, with two text links that
 * open `LoadinglawActivity`. Each link passes the activity an asset URL and a title through the
 * `file` and `Name` extras. Pressing back steps through the WebView's history before closing the
 * screen.
 */
package com.example.qt_jiangxisj.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_promise)
public class PromiseActivity extends BaseActivity {

	/**
	 * xUtils binds this to the back icon's click, so tapping it closes the screen.
	 */
	@Event(R.id.info_back_iv)
	private void EvenSta(View view) {
		finish();
	}

	WebView webview;
	TextView Bylaws;
	TextView Cheating;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("服务标准及违约责任约定");
		webview = (WebView) findViewById(R.id.webview);
		Bylaws = (TextView) findViewById(R.id.Bylaws);
		Cheating = (TextView) findViewById(R.id.Cheating);

		String file = "file:///android_asset/sserviceandkid.html";
		
		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);

		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(file);
		webview.setWebViewClient(new webViewClient());

		Cheating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared `intent` field is rebuilt on each click, so extras from the other
				// link never carry over.
				intent = new Intent();
				intent.setClass(PromiseActivity.this, LoadinglawActivity.class);
				intent.putExtra("file", "file:///android_asset/cheating.html");
				intent.putExtra("Name", "作弊及处理");
				startActivity(intent);
			}
		});

		Bylaws.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent();
				intent.setClass(PromiseActivity.this, LoadinglawActivity.class);
				intent.putExtra("file", "file:///android_asset/theguide.html");
				intent.putExtra("Name", "专车规章制度");
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Loads every clicked link in the same WebView and returns true, so navigation stays inside
	 * this screen and builds the history that `onKeyDown` walks back through.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bo = false;
		// Returns true only when the WebView consumed the back press. A back press with no history
		// closes the activity and returns false, and any other key also returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			bo = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			PromiseActivity.this.finish();
		}
		return bo;
	}
}
