/*
 * Lists the driver's withdrawals from the first day of the month three months back up to today.
 * onCreate starts a thread that reads the current date from a web server's Date header and
 * computes the start date. The thread then sends the record request, and the success callback
 * parses the response with Resolve and sets a new WithdrawalRecordAdapter on the list.
 */
package com.example.qt_jiangxisj.activity.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.me.WithdrawalRecordAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.KeepARecordhttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_withdrawal_record)
public class WithdrawalRecordActivity extends BaseActivity{
	
	@ViewInject(R.id.record_listview)
	ListView recordList;
	/**
	 * Replaced as a whole by DataHandle on each successful response.
	 */
	List<Map<String,String>> list=new ArrayList<Map<String,String>>();
	Map<String,String> map=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("提现记录");
		MyThread my = new MyThread();
		my.start();
	}
	
	private void Withdrawalrecord(String scheduleTime, String nowTime) {
		HttpHelper http  =new HttpHelper();
		KeepARecordhttp run = new KeepARecordhttp();
		run.setDriverCode(MyApplication.userData.getDriverCode());
		run.setBeginTime(scheduleTime);
		Log.e("--------", ""+scheduleTime);
		run.setEndTime(nowTime);
		Log.e("========", ""+nowTime);
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// A retNum other than "0" shows retData as the message and leaves the list
				// unchanged.
				if(response.opt("retNum").equals("0")){
					DataHandle(response);//处理返回来的数据
				}else{
					toastMsg(""+response.opt("retData"));
				}
			}
		});
		http.doHttp(ActionCode.ACTION_WITHDRA,run);
	}
	private void DataHandle(JSONObject jsonObject) {
		Resolve resolve = new Resolve(jsonObject);
		list=resolve.getData();
		// Each successful response gets a new adapter rather than updating an existing one.
		WithdrawalRecordAdapter Adapter =new WithdrawalRecordAdapter(list,getApplicationContext());
		recordList.setAdapter(Adapter);
	}
	String nowTime;
	String staTime;
	//获取网络时间，查询最近三个月的记录
	public class MyThread extends Thread
	{
		@SuppressLint("SimpleDateFormat")
		@Override
		public void run()
		{
			try {
				URL url = new URL("http://open.baidu.com/special/time/");
				URLConnection uc = url.openConnection();//生成连接对象
				uc.connect(); //发出连接
				long ld = uc.getDate(); //取得网站日期时间
				((HttpURLConnection) uc).disconnect(); //断开连接
				Date date = new Date(ld);
				SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd");
				nowTime = formatter.format(date);
				// nowTime is yyyy-MM-dd, so characters 0–4 are the year and 5–7 are the two-digit
				// month.
				String newStrOne =  nowTime.substring(0,4);
				String newStrTwo =  nowTime.substring(5,7);
				if(Integer.parseInt(newStrTwo)<=3){
					// For months 1 to 3 the start falls in the previous year, e.g. February gives
					// 12-(3-2)=11. themon is always 10 to 12 here.
					int themon = (12- (3-(Integer.parseInt(newStrTwo))));
					int years = Integer.parseInt(newStrOne)-1;
					if(themon>9){
						staTime = years +"-"+ themon+"-01";
					}else{
						staTime = years +"-0"+ themon+"-01";
					}
				}else{
					// For months 4 to 12, themon is 1 to 9, so the fixed "-0" prefix always gives
					// two digits, e.g. July gives "-04-01".
					int themon = (Integer.parseInt(newStrTwo)-3);
					int year = Integer.parseInt(newStrOne);
					staTime = year +"-0"+ themon+"-01";
				}
				Log.e("1111newStrOne------", ""+staTime);
				Log.e("newStrTwo------", ""+newStrTwo);
				// The request is sent from this background thread; if the time lookup throws, no
				// request is made and the list stays empty.
				Withdrawalrecord(staTime,nowTime);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Event(R.id.title_bar_back)
	private void backEvent(View view){
		finish();
	}
}
