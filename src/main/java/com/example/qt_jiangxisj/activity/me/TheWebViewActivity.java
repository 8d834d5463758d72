/*
 * Displays a bundled HTML page from the app's assets in a WebView. The caller passes the file name
 * without its extension in the extra "fileNaem" and the title in "titleName". Links tapped in the
 * page load in the same WebView, and the back key steps back through that history before closing
 * the screen.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.thewebviewactivity)
public class TheWebViewActivity extends BaseActivity {
 /*
 * 通用的展示页, 加载 assets 中的 html 文件
 * */
    @ViewInject(R.id.webviewNow)
    private WebView webviewNow;

    String  file ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileNaem=getIntent().getStringExtra("fileNaem");
        setTitleBarText(getIntent().getStringExtra("titleName"));

        file = "file:///android_asset/"+fileNaem+".html";
        WebSettings webSettings = webviewNow.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webviewNow.loadUrl(file);
        webviewNow.setWebViewClient(new webViewClient());
    }
    /**
     * Loading the URL here and returning true keeps every link inside this WebView rather than
     * handing it to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView's own history, and only when none is left does it finish
        // the activity. All other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webviewNow.canGoBack()) {
            webviewNow.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Event(R.id.backBut)
    private void EvenSta(View v){
        finish();
    }
}
