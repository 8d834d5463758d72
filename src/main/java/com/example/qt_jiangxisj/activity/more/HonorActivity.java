/*
 * Shows the honor ranking list by a chosen category. type holds a code from "1" to "4" (star,
 * mileage, order count, close rate). Each category button sets the header text and type, then
 * calls http. http first runs Judge to sync the category label and the user's stored selection,
 * then sends the driver code and type. A reply with retNum "0" goes to DateHandle, which builds a
 * fresh HonorAdapter over the parsed rows.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.more.HonorAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.more.HonorHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_more_honor)
public class HonorActivity extends BaseActivity {
	@ViewInject(R.id.activity_honor_list) private ListView honor_list;
	@ViewInject(R.id.honor_ranking) private TextView honor_ranking;
	@ViewInject(R.id.honor_category) private TextView honor_category;
	/**
	 * Starts on "1", so the first load shows the star ranking.
	 */
	private String type = "1";
	private HonorAdapter adapter;
	List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null); 
		setTitleBarText("荣誉榜");
		// This matches the label that StarEvent sets, since type starts as "1".
		honor_ranking.setText("星级");
		http();
	}
	private void http(){
		// Judge runs before the request, so the label and the stored selection already match the
		// type being fetched.
		Judge();
		HonorHttp honorHttp = new HonorHttp();
		honorHttp.setDriverCode(MyApplication.userData.getDriverCode());
		honorHttp.setType(type);
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// super.onSuccess is not called here, so the check reads retNum directly. Any
				// other value leaves the list unchanged.
				if(jsonObject.optString("retNum").equals("0")){
					DateHandle(jsonObject);
				}
			}
		});
		http.doHttp(ActionCode.ACTION_HONOR, honorHttp); 
	}
	/**
	 * Any type outside "1" to "4" changes nothing.
	 */
	private void Judge(){
		if(type.equals("1")){
			honor_category.setText("星级");
			MyApplication.userData.setTypeOfSelect("1");
		}else if(type.equals("2")){
			honor_category.setText("路程");
			MyApplication.userData.setTypeOfSelect("2");
		}else if(type.equals("3")){
			honor_category.setText("数量");
			MyApplication.userData.setTypeOfSelect("3");
		}else if(type.equals("4")){
			honor_category.setText("成交率");
			MyApplication.userData.setTypeOfSelect("4");
		}
	}
	private void DateHandle(JSONObject jsonObject){
		Resolve resolve = new Resolve(jsonObject);
		data=resolve.getData();
		// type is handed to the adapter, so rows can show the right metric. A new adapter replaces
		// the old one on every reply.
		adapter = new HonorAdapter(getApplicationContext(),data,type);
		honor_list.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
	}
	@Event(R.id.Star)
	private void StarEvent(View view) {
		honor_ranking.setText("星级");
		type="1";
		http();
	}
	@Event(R.id.Mileage)
	private void MileageEvent(View view) {
		// The header reads 里程 here, while Judge sets the category to 路程.
		honor_ranking.setText("里程");
		type="2";
		http();
	}
	@Event(R.id.Quantity)
	private void QuantityEvent(View view) {
		honor_ranking.setText("订单量");
		type="3";
		http();
	}
	@Event(R.id.closing)
	private void closingEvent(View view) {
		honor_ranking.setText("成交率");
		type="4";
		http();
	}
	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}
}
