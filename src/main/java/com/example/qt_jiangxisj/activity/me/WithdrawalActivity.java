/*
 * Lets a driver withdraw money from their wallet balance. onCreate asks the server for the
 * balance, the allowed withdrawal weekday and the withdrawal password. It then starts a background
 * thread that works out today's weekday from a web server's Date header, and builds the password
 * popup once. The confirm button checks the amount, the balance and the weekday before opening the
 * popup. The popup's button compares the typed password with the server's and sends the withdrawal
 * request. WeekDate, NewWeekDate, Ypmoney and Password are written by asynchronous callbacks or
 * the thread, and are only read when the buttons are tapped.
 */
package com.example.qt_jiangxisj.activity.me;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.RowUnreadHttp;
import com.example.qt_jiangxisj.http.me.WithdrawalHttp;
import com.example.qt_jiangxisj.util.utils.EncryptedDES;
import com.example.qt_jiangxisj.util.utils.SaveEncryptedPwd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_me_wallet_withdrawal)
public class WithdrawalActivity extends BaseActivity{
	@ViewInject(R.id.thewalletbanl)
	private TextView thewalletbanl;
	String Money,Password;
	private Handler handler;
	private String mYear;
	private String mWay;
	private String mMonth;
	private String mDay;
	@ViewInject(R.id.Edit_money)
	private EditText edit_money;
	/**
	 * Holds the server's withdrawDate value; it is compared as a string with NewWeekDate, so both
	 * must use the same "1" to "7" numbering.
	 */
	private String WeekDate = "9";//可提现的是星期几
	/**
	 * Written by GetWeek on the background thread as "1" (Monday) through "7" (Sunday).
	 */
	private String NewWeekDate = "9";//当天是星期几
	/**
	 * Parsed from Account_balance; any entered amount greater than this is rejected in OnputIn.
	 */
	private Double Ypmoney = 0.0;
	private PopupWindow popupwindow;
	private View view;
	@ViewInject(R.id.context)
	private LinearLayout context;
	private EditText withdrawal_pwd;
	private TextView withdrawal_account;
	private String nowTime;
	private Date date;
	@Event(R.id.no_card)
	private void EvenMOdilapass(View v){
		goActivity(ModificationPassword.class);
		finish();
	}
	URL uri = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("提现");
		SetWalletba();
		handler = new Handler();
		MyThread my = new MyThread();
		my.start();
		OnEvenOrder();
	}

	private void SetWalletba() {
		HttpHelper http = new HttpHelper();
		RowUnreadHttp rowunread = new RowUnreadHttp();
		rowunread.setDriverCode(MyApplication.userData.getDriverCode());
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// A retNum of "0" fills the balance, weekday and password from retData; any other
				// value only shows retMsg, so those fields keep their initial values.
				if(response.opt("retNum").equals("0")){
					try {
						thewalletbanl.setText(response.getJSONObject("retData").optString("Account_balance"));
						WeekDate = response.getJSONObject("retData").optString("withdrawDate");
						Password = response.getJSONObject("retData").optString("withdrawPassword");
						Ypmoney = Double.parseDouble(response.getJSONObject("retData").optString("Account_balance"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					toastMsg(response.optString("retMsg"));
				}
			}
		});
		http.doHttp(ActionCode.ACTION_CARRYWA,rowunread);
	}
	@Event(R.id.affirm_btn)
	private void OnputIn(View view){
		boolean flag = true;
		Double Amoney = 0.00;
		Money = edit_money.getText().toString();
		// The pattern accepts digits with an optional dot and fraction ("12", "12.", "12.5") or a
		// leading-dot fraction (".5"); it rejects empty text, signs and spaces.
		if(Money.matches("\\d+\\.?\\d*|\\.\\d+")){//判断金额是数字
			Amoney = Double.parseDouble(Money);
			// Takes Double.toString from the dot onward, e.g. 12.345 gives ".345" (length 4), and
			// 12.5 gives ".5" (length 2).
			String num = Amoney.toString().substring(Amoney.toString().indexOf("."), Amoney.toString().length());//截取小数点及后面的数
			if(Amoney<=0){
				flag = false;
				Toast.makeText(getApplicationContext(), "您输入的金额不正确", Toast.LENGTH_SHORT).show();
			}
			// Because of the else-if, the two-decimal check only runs when the balance covers the
			// amount.
			if(Ypmoney < Amoney){
				flag = false;
				Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_SHORT).show();
			}else if (num.length()>3) {//判断输入的金额是否精确到小数点后两位以内
				flag = false;
				Toast.makeText(getApplicationContext(), "请输入正确的提取金额", Toast.LENGTH_SHORT).show();
			}
		}else {
			flag = false;
			Toast.makeText(getApplicationContext(), "您输入的金额不正确", Toast.LENGTH_SHORT).show();
		}
		 // This check runs even when the amount checks fail, so several toasts can appear before
		 // the final "cannot withdraw" one.
		 if(!NewWeekDate.equals(WeekDate) || WeekDate.equals("") || NewWeekDate.equals("")){
			flag = false;
			Log.e("NewWeekDateTwo==","" + NewWeekDate);
			Toast.makeText(getApplicationContext(), "今天不是提现的时间！", Toast.LENGTH_SHORT).show();
		}
		if(flag){
			Toast.makeText(getApplicationContext(), "可以提取", Toast.LENGTH_SHORT).show();
			// The popup is centred vertically over the Edit_Entry view, and the page is greyed
			// while it is open; the Http callback restores white.
			popupwindow.showAtLocation((View) findViewById(R.id.Edit_Entry), Gravity.CENTER_VERTICAL, 0, 0);
			context.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		}else{
			Toast.makeText(getApplicationContext(), "不可以提取", Toast.LENGTH_SHORT).show();
		}
		
	}
	//获取网络时间
	public class MyThread extends Thread
	{
		@SuppressLint("SimpleDateFormat")
		@Override
		public void run()
		{
			try {
				// Only the response's Date header is used, not the page body; if the connection
				// fails, NewWeekDate keeps its initial value.
				URL url = new URL("http://open.baidu.com/special/time/");
				URLConnection uc = url.openConnection();//生成连接对象
				uc.connect(); //发出连接
				long ld = uc.getDate(); //取得网站日期时间
				((HttpURLConnection) uc).disconnect(); //断开连接
				GetWeek(ld);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private int dayForWeek;
	//获取日期，当天日期是周几
	@SuppressLint("SimpleDateFormat") 
	private void GetWeek(long msg){
		Date date = new Date(msg);
		// Formatting to yyyy-MM-dd and parsing back drops the time of day; both steps use the
		// device's default time zone.
		SimpleDateFormat   formatter   =   new SimpleDateFormat    ("yyyy-MM-dd");
		String dateString = formatter.format(date);
		Calendar c1 = Calendar.getInstance();
		try {
			c1.setTime(formatter.parse(dateString));
		} catch (ParseException e) {
			e.printStackTrace();
		}  //这里传入的时间格式必须要和format的一致
		// Calendar numbers SUNDAY as 1 through SATURDAY as 7; Sunday is mapped to 7 and the others
		// drop by one, e.g. Wednesday (4) becomes 3.
		if (c1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			dayForWeek = 7;
		} else {
			dayForWeek = c1.get(Calendar.DAY_OF_WEEK) - 1;
		}
		NewWeekDate = String.valueOf(dayForWeek);
	}
	
	//弹出的提现窗口
	private void OnEvenOrder() {
		// The popup is built once in onCreate and reused on each successful OnputIn, so its field
		// references stay valid for the activity's lifetime.
		view = LayoutInflater.from(this).inflate(R.layout.withdrawal_pipupwd, null);
		popupwindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);
		withdrawal_pwd = (EditText) view.findViewById(R.id.withdrawal_pwd);
		withdrawal_account = (TextView) view.findViewById(R.id.withdrawal_account);
		withdrawal_account.setText(MyApplication.userData.getDriverCardNumber());
		view.findViewById(R.id.confirm_withdrawal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//本地保存的密码不为空时才校验提现密码
				Properties pro = SaveEncryptedPwd.getUserInfo(getApplicationContext());
				// The check only happens when locally saved properties exist and their "pwd" entry
				// is non-empty; otherwise tapping confirm does nothing.
				if(pro!=null){
					String pwd = pro.getProperty("pwd");
					EncryptedDES.decode(pwd);
					if(!pwd.equals("")){
						// The typed text is compared with the withdrawPassword received in
						// SetWalletba, not with the locally saved value.
						if (!withdrawal_pwd.getText().toString().equals(Password)) {
							toastMsg("提现密码不正确,请重新输入!");
							withdrawal_pwd.setText("");
						}else{
							Http();
						}
					}
				}
				
			}
		});
	}
	
	private void Http() {
		WithdrawalHttp withdrawalHttp = new WithdrawalHttp();
		
		withdrawalHttp.setDriverCode(MyApplication.userData.getDriverCode());
		// Money is the raw text that OnputIn validated, sent unchanged.
		withdrawalHttp.setMoney(Money);
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// For retNum "0", "1" or any other value, the code shows a toast, dismisses
					// the popup, restores the background and finishes. The branches differ only in
					// how the message is assembled.
					if(response.getString("retNum").equals("0")){//请求成功
						toastMsg(response.getString("retData") + response.getString("retMsg"));
						popupwindow.dismiss();
						context.setBackgroundColor(getResources().getColor(android.R.color.white));
						finish();
					}else if(response.getString("retNum").equals("1")){
						toastMsg(response.getString("retMsg") + response.getString("retData"));
						popupwindow.dismiss();
						context.setBackgroundColor(getResources().getColor(android.R.color.white));
						finish();
					} else {
						toastMsg(response.getString("retMsg"));
						popupwindow.dismiss();
						context.setBackgroundColor(getResources().getColor(android.R.color.white));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_WITHDRAWAL,withdrawalHttp);
		
	}

	@Event(R.id.title_bar_back)
	private void backEvent(View view){
		finish();
	}
	
	@Event(R.id.bindbankcard)
	private void accountEvent(View v){
		// Unlike the no_card handler, this does not call finish, so going back returns to this
		// screen.
		goActivity(AddBankCardActivity.class);
	}
	
	@Event(R.id.withdrawal_record)
	private void recordEvent(View v){
		goActivity(WithdrawalRecordActivity.class);
	}
}
