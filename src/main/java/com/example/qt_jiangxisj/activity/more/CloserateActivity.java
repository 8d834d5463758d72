/*
 * Shows the driver's close rate for today, this week, this month or all time, next to a local HTML
 * page in a WebView. onCreate asks for today's rate right away. Each period button calls one of
 * three overloaded http methods, and each builds its own request object carrying the driver code
 * from MyApplication.userData. Every successful callback passes the JSON to DataHandle, which
 * turns the "成交率" string into a short number in close_rate. The date field is formatted once, when
 * the activity is built, so "today" stays fixed for the life of the screen.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.more.CloserateDayHttp;
import com.example.qt_jiangxisj.http.more.CloserateHttp;
import com.example.qt_jiangxisj.http.more.CloserateOtherHttp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 成交率
 */
@ContentView(R.layout.activity_more_closerate)
public class CloserateActivity extends BaseActivity{
    @ViewInject(R.id.close_rate) TextView close_rate; 
    @ViewInject(R.id.close_web) WebView close_web;
    /**
     * df must be declared before date, because date's initializer calls df while the object is
     * being built.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String date = df.format(new Date());
    String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("成交率");
		// The day rate is requested before any tap, so the screen opens with a figure already
		// shown.
		http(date);
		WebSettings webSettings=close_web.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
	     //加载assets文件夹下的afterfee.html
		close_web.loadUrl("file:///android_asset/afterfee.html");
	    // The client is set after loadUrl, so it takes over navigation for links opened from the
	    // loaded page.
	    close_web.setWebViewClient(new webViewClient());
	}
	
	
	/**
	 * 数据处理
	 * @param jsonObject
	 */
	private void DataHandle(JSONObject jsonObject){
		// The rate is read as a decimal string. "1…" shows 100. "0.05" has '0' at index 2, so it
		// shows "5". "0.85" shows "85". Any value not starting with 1 needs at least four
		// characters, and only JSONException is caught here.
		try {
			// If retData or its "成交率" key is missing, the catch below leaves the text as it was.
			String number = jsonObject.getJSONObject("retData").getString("成交率");
			String tmpNumber1 = "";
			String tmpNumber2 = "";
			//以1开头的值按100显示
			if(number.substring(0, 1).equals("1")){
				tmpNumber1 = "100";
				close_rate.setText(tmpNumber1);
			//小数点后第一位为0时只显示第二位
			}else if(number.substring(2, 3).equals("0")){
				tmpNumber2 = number.substring(3, 4);
				close_rate.setText(tmpNumber2);
			}else{
				tmpNumber2 = number.substring(2, 4);
				close_rate.setText(tmpNumber2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
        // Back first steps through the WebView's own history and consumes the key by returning
        // true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && close_web.canGoBack()) {
        	close_web.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
           // With no WebView history left, back closes the screen.
           finish();//结束当前页面
        }
        return false;
     }
	/**
	 * 返回
	 * @param view
	 */
	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}
	/**
	 * 成交当天
	 * @param v
	 */
	@Event(R.id.day)
	private void dayEvent(View v){
		// This reuses the date fixed at creation, not a fresh reading of the clock.
		http(date);
	}
	/**
	 * 成交本周
	 * @param v
	 */
	@Event(R.id.weeks)
	private void weeksEvent(View v){
		//创建一个Date对象
		Date d2 = new Date();
		//getDay返回今天是周几，周日返回0
		int day = d2.getDay();
		// The week starts on Sunday. On a Wednesday, getDay is 3, and time(-3) gives Sunday's date
		// as the start of the range.
		String time1 = time(-day);
		http(time1, date);
	}
	
	/**
	 * 成交本月
	 * @param v
	 */
	@Event(R.id.month)
	private void monthEvent(View v){
		//创建一个日历对象
		Calendar c = Calendar.getInstance();
		//get(Calendar.DATE)返回的是当前时间的天数
		int day = c.get(Calendar.DATE);
		// On the 17th, time(-16) gives the 1st of the month, so the range runs from the 1st to
		// date.
		String time1 = time(-day+1);
		http(time1, date);
	}
	/**
	 * 成交总率
	 * @param v
	 */
	@Event(R.id.total)
	private void totalEvent(View v){
		
		// The all-time rate has no date range; only the driver code is sent.
		http();
	}
	
	private void http(){
		CloserateHttp closerateHttp = new CloserateHttp();
		closerateHttp.setDriverCode(MyApplication.userData.getDriverCode());
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setCallback(new HttpCallback(getApplicationContext()){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				// DataHandle runs only when the isJsonSuccess flag, left by super.onSuccess, is
				// true.
				if(isJsonSuccess){
					DataHandle(jsonObject);
				}
			}
		});
		httpHelper.doHttp(ActionCode.ACTION_CLOSERALL, closerateHttp);
	}
	/**
	 * The parameter shadows the date field; callers pass the yyyy-MM-dd day to query.
	 */
	private void http(String date){
		CloserateDayHttp closerateDayHttp = new CloserateDayHttp();
		closerateDayHttp.setDriverCode(MyApplication.userData.getDriverCode());
		closerateDayHttp.setTodayTime(date);
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setCallback(new HttpCallback(getApplicationContext()){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				if(isJsonSuccess){
					DataHandle(jsonObject);
				}
			}
		});
		httpHelper.doHttp(ActionCode.ACTION_CLOSERDAY, closerateDayHttp);
	}
	/**
	 * time1 and time2 are the start and stop dates, both yyyy-MM-dd, sent under
	 * ACTION_CLOSEROHTER.
	 */
	private void http(String time1, String time2){
		CloserateOtherHttp closerateOtherHttp = new CloserateOtherHttp();
		closerateOtherHttp.setDriverCode(MyApplication.userData.getDriverCode());
		closerateOtherHttp.setStartTime(time1);
		closerateOtherHttp.setStopTime(time2);
		CloserateHttp closerateHttp = new CloserateHttp();
		closerateHttp.setDriverCode(MyApplication.userData.getDriverCode());
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setCallback(new HttpCallback(getApplicationContext()){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				if(isJsonSuccess){
					DataHandle(jsonObject);
				}
			}
		});
		httpHelper.doHttp(ActionCode.ACTION_CLOSEROHTER, closerateOtherHttp);
	}
	
	
	
	
	
	
	/**
	 * Returns today shifted by days, formatted as yyyy-MM-dd. Calendar.add rolls across month and
	 * year borders, so -16 from the 3rd lands in the month before. Lowercase yyyy is the calendar
	 * year, while YYYY would be the week year.
	 */
	private String time(int days){
		//创建yyyy-MM-dd格式的SimpleDateFormat对象 注意  yyyy不能改成YYYY                                                                                                     
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		//创建一个日历对象
		Calendar c = Calendar.getInstance();
		//add(Calendar.DATE, -day)可以获取到对应的日期
		c.add(Calendar.DATE, days);
		//getTime获取这个日历对象的时间
		Date monday = c.getTime();
		//把日期格式化成字符串返回
		String preMonday = sdf.format(monday);
		return preMonday;
	}
	/**
	 * Returning true after loading the URL here keeps every link inside this WebView instead of
	 * handing it to another app.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在WebView中而不是默认浏览器中显示页面
			view.loadUrl(url);
			return true;
		}
	}
}
