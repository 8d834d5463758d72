/*
 * Shows the driver's wallet records and totals for one month at a time. The view opens on the
 * current month. The two header arrows step month and years with year rollover, and every change
 * goes through Date. Date shows the loading GIF, updates the month label and calls Http. Http
 * sends the driver code and a "year-MM" string from a background thread. A success answer fills
 * the list through Resolve and the adapter, then sums income and spending by classifying each
 * record's operationType_code with Type. An error or cancel hides the list and offers the refresh
 * text, which calls Date again for the same month.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.ListViews;
import com.example.qt_jiangxisj.adapter.me.PaymentDeatilsAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.PaymentDetailsHttp;
import com.example.qt_jiangxisj.util.OtherHelper;
import com.example.qt_jiangxisj.util.Resolve;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_me_payment_details)
public class PaymentDetailsActivity extends BaseActivity {

	@ViewInject(R.id.payment_deatils_list)
	private ListViews paymentDeatilsList;
	private ArrayList<Map<String, String>> data;
	private TextView balance_date, money_income, money_spending, money_all;
	private PaymentDeatilsAdapter adapter;
	GifView gif;
	private LinearLayout date_left, date_right;
	private int years, month;

	@ViewInject(R.id.refresh)
	private TextView refresh;

	@ViewInject(R.id.pa_scrollview)
	private ScrollView pa_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("账单详情");
		Calendar ca = Calendar.getInstance();
		years = ca.get(Calendar.YEAR);// 一个年份
		// Calendar months are 0-based, so January comes back as 0 and is stored as 1 to match the
		// 1–12 range the arrows and the request format assume.
		month = ca.get(Calendar.MONTH) + 1;// 月份从0开始的
		// Disables the list view so its rows do not take clicks.
		paymentDeatilsList.setEnabled(false);
		gif = (GifView) findViewById(R.id.gif);
		// 配置用本地图片
		gif.setGifImage(R.drawable.cart);
		// 设置加载方式：先加载后显示、边加载边显示、更据时间显示(时间短的就显示)
		gif.setGifImageType(GifView.GifImageType.COVER);
		// The balance header is inflated separately and added as the list's header view, so the
		// month arrows and totals scroll with the records.
		View headView = OtherHelper.LayoutInflaterToView(
				getApplicationContext(), R.layout.activity_me_balance);

		balance_date = (TextView) headView.findViewById(R.id.balance_date);
		date_left = (LinearLayout) headView.findViewById(R.id.date_left);
		date_right = (LinearLayout) headView.findViewById(R.id.date_right);
		money_all = (TextView) headView.findViewById(R.id.money_all);
		money_spending = (TextView) headView.findViewById(R.id.money_spending);
		money_income = (TextView) headView.findViewById(R.id.money_income);

		date_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Steps back one month, wrapping from January to December of the previous year.
				if (month > 1) {
					month = month - 1;
					Date();
				} else if (month == 1) {
					month = 12;
					years = years - 1;
					Date();
				}

			}
		});
		date_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps forward one month, wrapping from December to January of the next year;
				// there is no upper limit on the forward side.
				if (month < 12) {
					month = month + 1;
					Date();
				} else if (month == 12) {
					month = 1;
					years = years + 1;
					Date();
				}
			}
		});
		paymentDeatilsList.addHeaderView(headView);
		Date();

	}

	@Event(R.id.iv_title_back)
	private void backEvent(View view) {
		finish();
	}

	@Event(R.id.refresh)
	private void refreshEvent(View view) {
		Date();

	}

	private void Date() {
		gif.setVisibility(View.VISIBLE);
		pa_scrollview.setVisibility(View.GONE);
		refresh.setVisibility(View.GONE);
		// The left arrow is hidden at this one month, so paging back stops there; every other
		// month shows it.
		if (years == 2016 && month == 1) {
			date_left.setVisibility(View.GONE);
		} else {
			date_left.setVisibility(View.VISIBLE);
		}

		balance_date.setText(years + "年" + month + "月");
		Http();

	}

	/***
	 * 后台获取
	 */
	private void Http() {
		new Thread() {
			@Override
			public void run() {
				PaymentDetailsHttp paymentDetailsHttp = new PaymentDetailsHttp();
				paymentDetailsHttp.setDriverCode(MyApplication.userData
						.getDriverCode());
				// Pads single-digit months to two digits: month 3 gives a "-03" suffix and month
				// 11 gives "-11".
				if (month < 10) {
					paymentDetailsHttp.setYearMonth(years + "-0" + month);
				} else {
					paymentDetailsHttp.setYearMonth(years + "-" + month);
				}
				HttpHelper http = new HttpHelper();
				http.setCallback(new HttpCallback(getApplicationContext()) {
					@Override
					public void onError(Throwable throwable,
							boolean isOnCallback) {
						refresh.setText("网络连接异常，请点击重试！");
						refresh.setVisibility(View.VISIBLE);
						gif.setVisibility(View.GONE);
						pa_scrollview.setVisibility(View.GONE);

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						refresh.setText("网络连接取消，请点击重试！");
						refresh.setVisibility(View.VISIBLE);
						gif.setVisibility(View.GONE);
						pa_scrollview.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(JSONObject result) {
						gif.setVisibility(View.GONE);
						pa_scrollview.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						// "0" means records exist, "1" means the month has none and a placeholder
						// row is shown; any other code only shows retMsg and leaves the previous
						// list and totals on screen.
						if (result.optString("retNum").equals("0")) {
							DataHandle(result, result.optString("retNum"));
							JSONArray json = result.optJSONArray("retData");
							try {
								// Each record goes by index into exactly one array and sets its
								// twin entry to 0. A missing field or a non-numeric amount throws,
								// and the catch then shows no totals for the month. Fresh arrays for
								// each answer, sized to its records, so amounts from the previous
								// month are not added into the new totals.
								numOne = new double[json.length()];
								numTwo = new double[json.length()];
								for (int i = 0; i < json.length(); i++) {
									String type = json.getJSONObject(i)
											.opt("operationType_code")
											.toString();
									// Type returns null for codes outside 0–9, so such a record
									// throws here and the catch shows 暂无 for all three totals.
									if (Type(type).equals("流入")) {
										numOne[i] = Double.valueOf(json
												.getJSONObject(i)
												.opt("operation_money")
												.toString());
										Log.e("income......" + i,
												numOne[i] + "");
										numTwo[i] = 0;
									} else {
										json.getJSONObject(i)
												.opt("operation_money")
												.toString();
										numTwo[i] = Double.valueOf(json
												.getJSONObject(i)
												.opt("operation_money")
												.toString());
										numOne[i] = 0;
									}

								}
								double income = 0;// 收入
								double spending = 0; // 支出
								// Both arrays have the same length, so one loop sums both columns.
								for (int i = 0; i < numOne.length; i++) {
									income += numOne[i];
									Log.e("numOne......" + i, income + "");
									spending += numTwo[i];
								}
								// Balance is income minus spending; income 100 and spending 30.5
								// show "69.50", "-30.50" and "+100.00".
								money_all.setText(new DecimalFormat("0.00")
										.format(income - spending));
								Log.e("all===========",
										Double.toString(income - spending));
								money_spending.setText("-"
										+ new DecimalFormat("0.00")
												.format(spending));
								Log.e("spending", Double.toString(spending));
								money_income.setText("+"
										+ new DecimalFormat("0.00")
												.format(income));
								Log.e("income", Double.toString(income));
							} catch (Exception e) {
								money_all.setText("暂无");
								money_spending.setText("暂无");
								money_income.setText("暂无");
							}

						} else if (result.optString("retNum").equals("1")) {
							// The loading GIF is hidden and the scroll view shown before the
							// placeholder row goes in.
							gif.setVisibility(View.GONE);
							pa_scrollview.setVisibility(View.VISIBLE);
							DateHandleOther(result.optString("retNum"));
							money_all.setText("暂无");
							money_spending.setText("暂无");
							money_income.setText("暂无");
						} else {
							Toast.makeText(getApplicationContext(),
									"" + result.optString("retMsg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				http.doHttp(ActionCode.ACTION_PAYDETAILS, paymentDetailsHttp);

			}
		}.start();
	}

	/**
	 * Classifies an operation code: even digits 0–8 count as income (流入) and odd digits 1–9 as
	 * spending (流出); any other string returns null.
	 */
	private String Type(String type) {
		String operation = null;
		switch (type) {
		case "0":
			operation = "流入";
			break;
		case "1":
			operation = "流出";
			break;
		case "2":
			operation = "流入";
			break;
		case "3":
			operation = "流出";
			break;
		case "4":
			operation = "流入";
			break;
		case "5":
			operation = "流出";
			break;
		case "6":
			operation = "流入";
			break;
		case "7":
			operation = "流出";
			break;
		case "8":
			operation = "流入";
			break;
		case "9":
			operation = "流出";
			break;
		default:
			break;
		}
		return operation;
	}

	/**
	 * 没有数据是的操作
	 * 
	 * @param retNum
	 */
	private void DateHandleOther(String retNum) {
		// Builds a single placeholder row under the key "dataString"; the loop runs once, and
		// retNum is passed so the adapter knows this is the empty-month case.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < 1; i++) {
			map.put("dataString", "钱包本月没有账单记录！");
			list.add(map);
		}
		adapter = new PaymentDeatilsAdapter(getApplicationContext(), list,
				retNum);
		paymentDeatilsList.setAdapter(adapter);
	}

	private void DataHandle(JSONObject jsonObject, String retNum) {
		// Resolve turns the response into the list rows, and a new adapter replaces the old one
		// for every month loaded.
		Resolve resolve = new Resolve(jsonObject);
		data = resolve.getData();
		adapter = new PaymentDeatilsAdapter(getApplicationContext(), data,
				retNum);
		paymentDeatilsList.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * These starting 50-element arrays are replaced by arrays sized to each response before any
	 * totals are computed.
	 */
	double[] numOne = new double[50];// 流入
	double[] numTwo = new double[50];// 流出

}
