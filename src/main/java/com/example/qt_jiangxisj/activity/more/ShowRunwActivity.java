/*
 * Shows a driver's transaction records for a date window. The list is fetched over HTTP and shown
 * through ShowRenwAdapter. onCreate loads the eight days from seven days ago to today, the left
 * and right buttons shift that window by eight days, and refresh reloads the window given by the
 * current offsets. Every load goes through init: it shows the loading GIF, hides the list and
 * retry text, fills the shared request bean, and sends the request on a new thread. The callbacks
 * then switch the views again and build a fresh adapter.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.ListViews;
import com.example.qt_jiangxisj.adapter.ShowRenwAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.ShowRunwHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 流水查询功能模块的主界面
 */
@ContentView(R.layout.activity_more_showbill)
public class ShowRunwActivity extends BaseActivity {
	
	@ViewInject(R.id.show_list)
	private ListViews show_list;
	@ViewInject(R.id.showbill_date)
	private TextView show_date;
	@ViewInject(R.id.refresh)
	private TextView refresh;
	@ViewInject(R.id.scroll)
	private ScrollView scroll;
	
	ShowRenwAdapter showRunwAdapter;
	ShowRunwHttp showRunwHttp = new ShowRunwHttp();
	private List<HashMap<String, String>> mylist;
	GifView gif;
	String time1,time2;
	/**
	 * Rows parsed from the last response whose retNum was "0"; each such response replaces it.
	 */
	public ArrayList<Map<String, String>> data;
	
	/**
	 * Day offsets from today for the end and start of the shown window. With 0 and -7
	 * the window covers 8 calendar days, counting both ends.
	 */
	int endOffset,startOffset=-7;
	/**
	 * The window loaded here, today back to seven days ago, matches the starting offsets 0 and -7.
	 * So tapping refresh before any paging reloads the same dates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("流水查询");
		scroll.smoothScrollTo(0, 0);
		mylist = new ArrayList<HashMap<String,String>>();
		gif = (GifView) findViewById(R.id.gif);
		gif.setGifImage(R.drawable.cart);
		gif.setGifImageType(GifView.GifImageType.COVER);
		time1 = time(0);
		time2 = time(-7);
		init(time1,time2);
	}

	/**
	 * Uses the offsets rather than the time1 and time2 fields, so after paging it reloads the
	 * window the user moved to.
	 */
	@Event(R.id.refresh)
	private void refreshEvent(View view) {
		init(time(endOffset),time(startOffset));
	}
	/**
	 * time1 is the end date and time2 the start date, so the label reads start/end, both in
	 * yyyy-MM-dd.
	 */
	private void init(String time1, String time2) {
		gif.setVisibility(View.VISIBLE);
		scroll.setVisibility(View.GONE);
		refresh.setVisibility(View.GONE);
		String time = time2+"/"+time1;
		show_date.setText(time);
		
		// One request bean is shared by every call, and its fields are overwritten before each new
		// thread starts.
		showRunwHttp.setDriverCode(MyApplication.userData.getDriverCode());
		showRunwHttp.setBeginTime(time2);
		showRunwHttp.setEndTime(time1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpHelper http = new HttpHelper();
				http.setCallback(new HttpCallback(getApplicationContext()) {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						gif.setVisibility(View.GONE);
						scroll.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						try {
							// retNum "0" lists the records and "1" shows a single "no records"
							// row. Any other value toasts retMsg. The adapter gets retNum as well,
							// so it can tell a placeholder row from real data.
							if (jsonObject.optString("retNum").equals("0")) {
								DataHandle(jsonObject,jsonObject.optString("retNum"));	
							}else if (jsonObject.optString("retNum").equals("1")){
								List<Map<String, String>> list = new ArrayList<Map<String,String>>();
								Map<String, String> map = new HashMap<String, String>();
								// The loop runs once, so the list holds exactly one map under the
								// key dataString.
								for (int i = 0; i < 1; i++) {
									map.put("dataString", "这段时间账号没有流水记录！");
									list.add(map);
								}
								showRunwAdapter = new ShowRenwAdapter(getApplicationContext(), list,jsonObject.optString("retNum"));
								show_list.setAdapter(showRunwAdapter);
								showRunwAdapter.notifyDataSetInvalidated();
							}else {
								// getString throws JSONException when retMsg is absent; the catch
								// below only prints it and leaves the views as just set.
								toastMsg(jsonObject.getString("retMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					@Override
					public void onError(Throwable arg0, boolean arg1) {
						refresh.setText("网络连接异常，请点击重试！");
						refresh.setVisibility(View.VISIBLE);
						gif.setVisibility(View.GONE);
						scroll.setVisibility(View.GONE);
					}
					
					@Override
					public void onCancelled(Callback.CancelledException cex) {
						refresh.setText("网络连接取消，请点击重试！");
						refresh.setVisibility(View.VISIBLE);
						gif.setVisibility(View.GONE);
						scroll.setVisibility(View.GONE);
					}
				});
				http.doHttp(ActionCode.ACTION_RUNW,showRunwHttp);			
			} 
		}).start();
	}
	/**
	 * Resolve turns the response into row maps stored in data, and a new adapter is built for
	 * every successful load.
	 */
	private void DataHandle(JSONObject jsonObject,String jsonRetNum) {
		Resolve resolve = new Resolve(jsonObject);
		data = resolve.getData();
		showRunwAdapter = new ShowRenwAdapter(getApplicationContext(),data,jsonRetNum);
		show_list.setAdapter(showRunwAdapter);
		showRunwAdapter.notifyDataSetInvalidated();
	}
		
	/**
	 * Formats today plus i days as yyyy-MM-dd. Calendar.add rolls across months and years, so i=-7
	 * on the 3rd of a month gives the 24th to 27th of the month before, depending on its length.
	 */
	private String time(int i) {
		// 当前日期偏移 i 天
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, i);
		Date monday = c.getTime();
		String preMonday = sdf.format(monday);
		return preMonday;
	}
	
	@Event(R.id.left)
	private void leftEvent(View v) {
		// Both offsets move by 8, so the new window sits directly before the old one with no
		// overlap. One tap gives endOffset=-8 and startOffset=-15.
		endOffset-=8;
		startOffset-=8;
		String time1 = time(endOffset);
		String time2 = time(startOffset);
		init(time1,time2);
	}
	
	/**
	 * Mirrors leftEvent with +8. Nothing caps the offsets at 0, so the window can move past today.
	 */
	@Event(R.id.right)
	private void rightEvent(View v) {
		endOffset+=8;
		startOffset+=8;
		String time1 = time(endOffset);
		String time2 = time(startOffset);
		init(time1,time2);
	}
	
	@Event(R.id.backBtn)
	private void backEvent(View view) {
		finish();
	}
}
