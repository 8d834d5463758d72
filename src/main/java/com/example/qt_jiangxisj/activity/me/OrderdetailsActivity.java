/*
 * Shows one order's details and lets the driver call the passenger or take the order. onCreate
 * reads the order code from the launching intent and GetDetails fetches the record. Its success
 * callback fills the views and stores the phone number and raw order type in fields that
 * OnclickCall and GetOrder read later. Taking the order goes through a confirmation dialog (Dilog)
 * to GetOrder. On a successful grab, it plays a voice prompt, closes this screen and opens
 * Orderdetail. Until the details response arrives, phone and ty are null, so the call button shows
 * a toast and a grab sends no order type.
 */
package com.example.qt_jiangxisj.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.OrderdetailsHttp;
import com.example.qt_jiangxisj.http.other.GetOrderhttp;
import com.example.qt_jiangxisj.util.MyVoiceContral;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 订单详情
@ContentView(R.layout.activity_order_details)
public class OrderdetailsActivity extends BaseActivity {
	@ViewInject(R.id.car_people) // 乘客
	private TextView car_people;
	@ViewInject(R.id.orderdetails_from_phone) // 电话号码
	private TextView orderdetails_from_phone;
	@ViewInject(R.id.orderdetails_from_Ground) // 始发站
	private TextView orderdetails_from_Ground;
	@ViewInject(R.id.orderdetails_from_GroundO) // 始发站前面的白点
	private TextView orderdetails_from_GroundO;
	@ViewInject(R.id.orderdetails_from_relation) // 联系方式
	private TextView orderdetails_from_relation;
	@ViewInject(R.id.orderdetails_from_type) // 订单类型
	private TextView orderdetails_from_type;
	@ViewInject(R.id.orderdetails_from_bourn) // 终点站
	private TextView orderdetails_from_bourn;
	@ViewInject(R.id.orderdetails_from_bournS) // 终点站前面的白点
	private TextView orderdetails_from_bournS;
	@ViewInject(R.id.orderdetails_from_Ordering) // 开始接单
	private TextView orderdetails_from_Ordering;
	@ViewInject(R.id.orderdetails_from_close) // 取消
	private TextView orderdetails_from_close;
	@ViewInject(R.id.orderdetails_from_time)
	private TextView orderdetails_from_time; // 日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("订单详情");
		// Read from the "order_code" extra; it is null when the caller did not put one, and that
		// null then goes into both requests.
		theorder_code = getIntent().getStringExtra("order_code");
		GetDetails(theorder_code);// 当前订单的详情
	}

	/**
	 * Fields shared between the details callback and the click handlers; phone and ty are only set
	 * once a details response with retNum "0" is parsed.
	 */
	String phone, ty, theorder_code, start_latitude, start_longitude,
			end_latitude, end_longitude;

	// 获取订单详情
	private void GetDetails(String code) {
		HttpHelper http = new HttpHelper();
		OrderdetailsHttp orderdetailshttp = new OrderdetailsHttp();
		orderdetailshttp.setOrderCode(theorder_code);
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				try {
					// Only retNum "0" is treated as a valid record; any other value just shows the
					// server's retMsg and leaves the views at their layout defaults.
					if (result.getString("retNum").equals("0")) {
						JSONObject json = result.getJSONObject("retData");
						String start = json.getString("start").toString();
						String destination = json.getString("destination")
								.toString();
						// 根据地址的长短调整大小
						if (start.length() <= 8 && destination.length() <= 8) {
							if (start.length() <= 14
									&& destination.length() <= 14) {
								if (start.length() > 20
										|| destination.length() > 20) {
									float i = 14;
									orderdetails_from_Ground.setTextSize(i);
									orderdetails_from_bourn.setTextSize(i);
								}
							} else {
								float i = 16;
								orderdetails_from_Ground.setTextSize(i);
								orderdetails_from_bourn.setTextSize(i);
							}
						} else {
							float i = 18;
							orderdetails_from_Ground.setTextSize(i);
							orderdetails_from_bourn.setTextSize(i);
						}
						car_people
								.setText(json.getString("people_name")
										.toString());
						orderdetails_from_Ground.setText(start);
						orderdetails_from_bourn.setText(destination);
						orderdetails_from_phone.setText(json.getString(
								"people_phone").toString());
						// Kept for OnclickCall, which dials this number.
						phone = json.getString("people_phone").toString();
						// The raw code is kept for the grab request, while the view gets the
						// readable label from whatType.
						ty = json.getString("order_type").toString();
						orderdetails_from_type.setText(whatType(json.getString(
								"order_type").toString()));
						String time = json.getString("transport_time")
								.toString();
						// Drops the last two characters, so a 10-character value shows its first
						// 8; a value shorter than two characters makes substring throw
						// StringIndexOutOfBoundsException.
						orderdetails_from_time.setText(time.substring(0,
								time.length() - 2));
					} else {
						Toast.makeText(getApplicationContext(),
								"" + result.optString("retMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key stops parsing here, leaving the views filled before that key
					// as they are and the later ones at their layout defaults.
					e.printStackTrace();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_PARTICULAR, orderdetailshttp);
	}

	/** 类型 */
	public String whatType(String what) {
		String OrderType = "";
		char[] strChar = what.toCharArray();
		for (char c : strChar) {
			switch (c) {
			case '1': {
				OrderType = "现在用车";
				break;
			}
			case '2': {
				OrderType = "预约用车";
				break;
			}
			case '3': {
				OrderType = "接机";
				break;
			}
			case '4': {
				OrderType = "送机";
				break;
			}
			case '5': {
				OrderType = "包车";
				break;
			}
			case '6': {
				OrderType = "跨城";
				break;
			}
			default:
				OrderType = "其他";
			}
		}
		return OrderType;
	}

	@Event(R.id.iv_title_back)
	private void backEvent(View view) {
		finish();
	}

	@Event(R.id.orderdetails_from_close)
	private void Close(View v) {
		finish();
	}

	@Event(R.id.orderdetails_from_phone)
	private void OnclickCall(View v) {
		// phone stays null until the details load, so an early tap only shows the toast.
		if (phone != null && phone.length() > 0) {
			Log.e("==============", "" + phone);
			// ACTION_CALL places the call without the dialer confirming it, and Android requires
			// the CALL_PHONE permission for it.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "没有电话号码",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Event(R.id.orderdetails_from_close)
	private void Closes(View v) {
		finish();
	}

	@Event(R.id.orderdetails_from_Ordering)
	private void OrderSucceed(View v) {
		Dilog();
	}

	// 点击接单弹出提示框
	private void Dilog() {
		new AlertDialog.Builder(this).setTitle("江西专车").setMessage("是否确认接单")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GetOrder(theorder_code);
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	// 播放语音
	private MyVoiceContral myVoiceContral;

	/**
	 * Destroys any earlier voice controller before creating and starting a new one, so repeated
	 * successes do not keep several instances alive in this field.
	 */
	private void NewSpeak() {
		if (myVoiceContral != null)
			myVoiceContral.destroy();
		myVoiceContral = MyVoiceContral.getInitContext(getApplicationContext());
		myVoiceContral.init();
		myVoiceContral.startSpeaking();
	}

	// 接单
	private void GetOrder(String code) {
		GetOrderhttp GetOrder = new GetOrderhttp();
		// The grab request combines the logged-in driver's code, the order code, and the order
		// type stored by the details response.
		GetOrder.setDriverCode(MyApplication.userData.getDriverCode());
		GetOrder.setOrderCode(code);
		GetOrder.setOrderType(ty);
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
				if (result.optString("retNum").equals("0")) {
					Toast.makeText(getApplicationContext(), "接单成功!",
							Toast.LENGTH_SHORT).show();
					// NewSpeak must run first because it creates the myVoiceContral that playText
					// uses.
					NewSpeak();
					myVoiceContral.playText("接单成功!");
					// finish only marks the activity to close, so the following startActivity
					// still runs and Orderdetail replaces this screen.
					finish();
					startActivity(new Intent(getApplicationContext(),
							Orderdetail.class));
				} else {
					Toast.makeText(getApplicationContext(),
							"接单失败" + result.optString("retMsg"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_GRABASINGLE, GetOrder);
	}
}
