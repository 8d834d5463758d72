/*
 * Shows an incoming ride order as a full-width popup and lets the driver open its details or let
 * it expire. The constructor binds the inflated views, wires the tap handler, starts a
 * three-minute countdown and requests the order's details, which fill the views when the response
 * reports success. Every exit path (timeout, tap or any other dismiss) resets the application-wide
 * popup flag to "2" and stops the countdown. The order code shown in the detail screen is
 * whichever value `order_code` holds at tap time.
 */
package com.example.qt_jiangxisj.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.me.OrderdetailsActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.PopupOrderHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderPoPuwind extends PopupWindow {

	private TextView popupdistance;
	private TextView theStarting;
	private TextView thedestination;
	private TextView indent_type;
	private LinearLayout orderpopup_lin;
	
	private TextView vehicle_type;// 车型
	private TextView estimate_money;// 预计金额
	private TextView count_down;// 倒计时

	private CountDownTimer time;
	
	private Context mContexts;
	private View view;// 渲染的view
	/**
	 * Starts as the constructor's order code; a successful response overwrites it with the
	 * server's `order_code`, and the tap handler reads it when the tap happens.
	 */
	private String order_code="";
	
	public NewOrderPoPuwind(final Context mContext, String OrderType,
			String OrderCode) {
		mContexts = mContext;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.thepopuwindowo_neworder, null);

		order_code=OrderCode;
		
		// `into` must run first because `OrderEn` and the countdown's `onTick` use the fields it
		// binds (`orderpopup_lin`, `count_down`).
		into();
		OrderEn(mContext);
		
		// 倒计时
		CountDown();
		// `CountDown` only builds the timer, so it must run before `start` here, and before any
		// `dismiss`, which cancels `time`.
		time.start();

		// The text, car type, cost and order type views are filled only in the success callback
		// when `retNum` is "0".
		TheHttps(mContext, OrderType, OrderCode);

		TextView title;
		LinearLayout back;
		title = (TextView) view.findViewById(R.id.title);
		back = (LinearLayout) view.findViewById(R.id.back);

		// 设置弹窗的尺寸
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹窗可获取焦点
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		setContentView(view);
	}

	/**
	 * Every close goes through this override, so the timer is cancelled and the flag reset even
	 * when the popup is closed from outside this class.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// 关闭后倒计时停止，可以接收新的订单
		time.cancel();
		MyApplication.userData.setNowPopupwindow("2");
	}

	private void CountDown() {
		// Total is 180000 ms (three minutes), ticking every 1000 ms; `onTick` uses integer
		// division, so 179400 ms left shows "179".
		time = new CountDownTimer(60 * 3 * 1000, 1 * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				count_down.setText(millisUntilFinished / 1000
						+ " 秒后自动放弃");
			}

			@Override  
			public void onFinish() {
				// On timeout the popup closes itself, which runs the `dismiss` override.
				NewOrderPoPuwind.this.dismiss();
				MyApplication.userData.setNowPopupwindow("2");
			}
		};
	}

	private void into() {
		indent_type = (TextView) view.findViewById(R.id.indent_type);

		theStarting = (TextView) view.findViewById(R.id.theStarting);
		thedestination = (TextView) view.findViewById(R.id.thedestination);
		vehicle_type = (TextView) view.findViewById(R.id.vehicle_type);
		estimate_money = (TextView) view.findViewById(R.id.estimate_money);
		count_down = (TextView) view.findViewById(R.id.count_down);
		orderpopup_lin = (LinearLayout) view.findViewById(R.id.orderpopup_lin);

	}

	private void OrderEn(final Context mContext) {
		orderpopup_lin.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// The flag is cleared before the detail screen starts; `dismiss` below clears it
				// again.
				MyApplication.userData.setNowPopupwindow("2");
				Intent intent = new Intent();

				intent.setClass(mContext, OrderdetailsActivity.class);
				intent.putExtra("order_code", order_code);
				mContext.startActivity(intent);

				time.cancel();
				NewOrderPoPuwind.this.dismiss();
			}
		});
	}

	private void TheHttps(final Context mContext, String OrderType,
			String OrderCode) {

		PopupOrderHttp popupHttp = new PopupOrderHttp();
		popupHttp.setOrderCode(OrderCode);

		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(mContext) {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// Only the string "0" counts as success; any other value shows the server's
				// `retMsg` as a toast instead.
				if (response.opt("retNum").equals("0")) {
					try {
						JSONObject json = response.getJSONObject("retData");

						String start = json.getString("start")
								.toString();
						String destination = json
								.getString("destination").toString();

						// 地址越长字体越小
						if (start.length() > 20 || destination.length() > 20) {
							theStarting.setTextSize(14);
							thedestination.setTextSize(14);
						} else if (start.length() > 14 || destination.length() > 14) {
							theStarting.setTextSize(16);
							thedestination.setTextSize(16);
						} else if (start.length() > 8 || destination.length() > 8) {
							theStarting.setTextSize(18);
							thedestination.setTextSize(18);
						}

						theStarting.setText(start);
						// Replaces the constructor's code, so a later tap opens the order the
						// server returned.
						order_code=json.getString("order_code").toString();
						thedestination.setText(destination);
						vehicle_type.setText(WhatCarType(
								json.getString("car_type")).toString());
						estimate_money.setText(json.getString("estimateCost")
								.toString());
						indent_type.setText(whatType(json
								.getString("order_type").toString()));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, response.opt("retMsg") + "",
							Toast.LENGTH_SHORT).show();
				}
		
			}
		});
		http.doHttp(ActionCode.ACTION_POPUPORDER, popupHttp);
	}

	/**
	 * Scans every character and the last '1', '2' or '3' decides the label; "12" gives 商务型, and a
	 * string with none of these gives "".
	 */
	public String WhatCarType(String whatcar) {
		String OrderCarType = "";

		char[] strChar = whatcar.toCharArray();
		for (char str : strChar) {
			switch (str) {
			case '1':
				OrderCarType = "舒适型";
				break;
			case '2':
				OrderCarType = "商务型";
				break;
			case '3':
				OrderCarType = "豪华型";
				break;
			}
		}
		return OrderCarType;
	}

	/**
	 * Every character overwrites the result, including via `default`, so only the last character
	 * counts; "61" gives 现在用车, "1x" gives 其他, and "" gives "".
	 */
	public String whatType(String what) {
		String OrderType = "";

		char[] strChar = what.toCharArray();
		for (char str : strChar) {
			switch (str) {
			case '1':
				OrderType = "现在用车";
				break;
			case '2':
				OrderType = "预约用车";
				break;
			case '3':
				OrderType = "接机";
				break;
			case '4':
				OrderType = "送机";
				break;
			case '5':
				OrderType = "包车";
				break;
			case '6':
				OrderType = "跨城";
				break;
			default:
				OrderType = "其他";
			}
		}
		return OrderType;
	}

}
