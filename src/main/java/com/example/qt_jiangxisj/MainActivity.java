/*
 * Runs the driver's order-taking home screen, which a button toggles between off duty (WhatType 1)
 * and on duty (WhatType 2). Each toggle reports the new state to the server through WorkState, and
 * pushReceiver is registered only while on duty. A push payload starting with "plac" carries an
 * order type and an order code. If no order popup is open (shared flag "2") and the type passes
 * the filter held in ordermodel, the code is stored, announced by voice and shown through
 * NewOrderPoPuwind. Other payloads whose code matches the stored one reset the flag and dismiss
 * that popup.
 */
package com.example.qt_jiangxisj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.activity.me.MeActivity;
import com.example.qt_jiangxisj.activity.me.NoOrderActivity;
import com.example.qt_jiangxisj.activity.me.Orderdetail;
import com.example.qt_jiangxisj.activity.more.MessageActivity;
import com.example.qt_jiangxisj.activity.other.NewOrderPoPuwind;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.DriverStateHttp;
import com.example.qt_jiangxisj.http.other.ReturnLoginHttp;
import com.example.qt_jiangxisj.util.MyVoiceContral;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*************************************************************
 *          接单行程主页面
 ************************************************************/

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	
	/**
	 * Once pushReceiver is registered, only broadcasts carrying this action reach it.
	 */
	static public final String action = "com.igexin.sdk.action.A9OO0T0TlA94YZfgP3KiZ8"; 
	
	@ViewInject(R.id.main_order_to_set) private Button SettingBt;
	@ViewInject(R.id.the_body_of_activity) private LinearLayout the_body_of_activity;
	@ViewInject(R.id.main_start_work) private TextView main_start_work;
	@ViewInject(R.id.linearyout_the_type) private LinearLayout linearyout_the_type;
	@ViewInject(R.id.activity_order_1) private TextView activity_order_1;
	@ViewInject(R.id.activity_order_2) private TextView activity_order_2;
	@ViewInject(R.id.NoOrderLayout) private LinearLayout NoOrderLayout;
	private MyVoiceContral myVoiceContral;
	/**
	 * 1 means off duty and 2 means on duty; it decides whether Msetting opens the popup and
	 * whether onDestroy unregisters pushReceiver.
	 */
	private int WhatType = 1;
	/**
	 * Order filter picked in the settings popup: "2" for all orders, "1" for immediate orders, "0"
	 * for reservations. pushReceiver compares it against each order's type.
	 */
	private String ordermodel = "2";
	private View view;
	private PopupWindow popupwindow;
	private RadioGroup radio;
	private RadioButton radio_complete,radio_immediately,radio_subscribe;
	NewOrderPoPuwind newOrderPoPuwind;
   
	/**
	 * Opens NoOrderActivity when the NoOrderLayout area is tapped.
	 */
	@Event(R.id.NoOrderLayout)
	private void EvenGo(View v){
		goActivity(NoOrderActivity.class);
	}
	
	@Event(R.id.main_myorder_two)
	private void yiOrderLayoutEvent(View v){
		goActivity(Orderdetail.class);
		// Called right after starting the activity so that this pair of animations replaces the
		// default transition.
		overridePendingTransition(R.anim.activity_intent_one_to,R.anim.activity_intent_one_from);
	} 
	
	/**
	 * 双击推出程序
	 */
	private long exitTime = 0;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// The logout request carries the driver code and exit type "z".
				ReturnLoginHttp returnhttp = new ReturnLoginHttp();
				returnhttp.setDriverCode(MyApplication.userData.getDriverCode());
				returnhttp.setExitType("z");
				HttpHelper http = new HttpHelper();
				http.setCallback(new HttpCallback(getApplicationContext()){
					@Override
					public void onSuccess(JSONObject result) {
						// The activity finishes and the process exits only when the server answers
						// retNum "0"; any other answer leaves the app running.
						if (result.optString("retNum").equals("0")) {
							MainActivity.this.finish();
							System.exit(0);
						}
					}
				});
				http.doHttp(ActionCode.ACTION_RETURNLOGIN, returnhttp);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

     @Event(R.id. main_myInfo)
     private void toMeACtivity(View v){
    	 // Opens MeActivity with the second pair of transition animations.
    	 goActivity(MeActivity.class);
    	 overridePendingTransition(R.anim.activity_intent_two_to,R.anim.activity_intent_two_from);
     }
     
     @Event(R.id.main_check)
     private void toOrderdetail(View view){
    	 // Opens Orderdetail, as the main_myorder_two handler does, with the same animations.
    	 goActivity(Orderdetail.class);
    	 overridePendingTransition(R.anim.activity_intent_one_to,R.anim.activity_intent_one_from);
     }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		UmengUpdateAgent.update(this);//自动更新检测
		PushManager.getInstance().initialize(this.getApplicationContext());//初始化个推
		
		// Both labels start highlighted because ordermodel starts at "2" (all orders); the radio
		// listener later greys out whichever kind is excluded.
		activity_order_1.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
		activity_order_2.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
		
		initTitleBackBut(R.drawable.me_homepage);
		setTitleBarText("接单主页");
		initTitleSubheadBut(R.drawable.more_homepage);
		SysApplication.getInstance().addActivity(this); 
		myVoiceContral = MyVoiceContral.getInitContext(getApplicationContext());
		myVoiceContral.init();
		myVoiceContral.startSpeaking();
		// Builds the settings popup once. Msetting and Msettings show popupwindow without creating
		// it, so this call must come first.
		OnEvenOrder();  
	}
   
	private void OnEvenOrder(){
		
		view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.thepopupwindowofmain, null);
		popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key and touch input while it is shown.
		popupwindow.setFocusable(true);
		view.findViewById(R.id.thebut_of_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewSpeak();
						myVoiceContral.playText("完成设置");
						popupwindow.dismiss();
						// Restores the white background that was greyed out when the popup opened.
						the_body_of_activity.setBackgroundColor(getResources().getColor(android.R.color.white));
					}
				});
		
		radio = (RadioGroup)view.findViewById(R.id.thepopup_radio);
		radio_complete = (RadioButton)view.findViewById(R.id.radio_complete);
		radio_immediately = (RadioButton)view.findViewById(R.id.radio_immediately);
		radio_subscribe = (RadioButton)view.findViewById(R.id.radio_subscribe);
		// Each choice updates ordermodel and the label colours. For example, choosing reservations
		// sets "0" and greys activity_order_1.
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				if (checkId == radio_complete.getId()){//全部订单
					ordermodel = "2";
					activity_order_1.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
					activity_order_2.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
				}else if(checkId == radio_immediately.getId()){//及时单
					ordermodel = "1";
					activity_order_2.setTextColor(getResources().getColor(android.R.color.darker_gray));
					activity_order_1.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
				}else if(checkId == radio_subscribe.getId()){//预约单
					ordermodel ="0";
					activity_order_1.setTextColor(getResources().getColor(android.R.color.darker_gray));
					activity_order_2.setTextColor(getResources().getColor(android.R.color.holo_orange_light));
				}
			}
		});
	}
	
	private void TheNewOrder(String Type,String OrderCode){
		
		LayoutInflater li = LayoutInflater.from(getApplicationContext());  
        li.inflate(R.layout.thepopuwindowo_neworder, null);   
        // The popup appears only after main_linearlayout has been laid out with a non-zero size;
        // before that, the call shows nothing.
        View view = findViewById(R.id.main_linearlayout);  
        
        if(view != null && view.getWidth() > 0 && view.getHeight() > 0) { 
        	newOrderPoPuwind = new NewOrderPoPuwind(MainActivity.this,Type,OrderCode);//显示popupWindow
            // Anchored at main_toset_dan, at the top of the window and 50 pixels down.
            newOrderPoPuwind.showAtLocation((View) findViewById(R.id.main_toset_dan), Gravity.TOP, 0, 50);  
        }    
	}
	
	@Event(R.id.main_MyMessage) 
	private void ToMessage(View view){
		
		NewSpeak();
		myVoiceContral .playText("最新消息");
		goActivity(MessageActivity.class);
	}
	
	@Event(R.id.main_order_to_set)
	private void Msetting(View view){
		NewSpeak();
		// Unlike Msettings, this entry opens the popup only while on duty.
		if(WhatType == 2){
			myVoiceContral .playText("接单设置");
			popupwindow.showAtLocation((View) findViewById(R.id.main_order_to_set), Gravity.BOTTOM, 0, 0);
			the_body_of_activity.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		}else{
			Toast.makeText(getApplicationContext(), "您还未出车!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Event(R.id.the_order_to_set)
	private void Msettings(View view){
		NewSpeak();
		myVoiceContral .playText("接单设置");
		// Opens the same settings popup whatever the duty state.
		popupwindow.showAtLocation((View) findViewById(R.id.main_order_to_set), Gravity.BOTTOM, 0, 0);
		the_body_of_activity.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
	}
	
	@Event(R.id.main_start_work)
	private void speakEvent(View view){
		
		NewSpeak();
		// Going on duty reports status "2" and registers pushReceiver. Only senders holding the
		// app's custom permission can deliver to it. Going off duty reverses both, so registration
		// and unregistration stay paired.
		if(WhatType == 1){
			myVoiceContral .playText("开始接单");
			main_start_work.setText("我想下班");
			linearyout_the_type.setVisibility(View.VISIBLE);
			WhatType = 2;
			WorkState("2");
			
			IntentFilter dynamic_filter = new IntentFilter();  
			dynamic_filter.addAction(action); 
	        registerReceiver(pushReceiver, dynamic_filter, Manifest.permission.qt_jiangxisj, null);  
	        
		}else{
			myVoiceContral .playText("我想下班");
			main_start_work.setText("开始接单");
			linearyout_the_type.setVisibility(View.GONE);
			WhatType = 1;
			WorkState("1");
			unregisterReceiver(pushReceiver);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// While on duty the receiver is still registered.
		if(WhatType == 2){
			unregisterReceiver(pushReceiver);
		}
	}
	
	void WorkState(String state){
		// Sends the driver code together with the status ("2" on duty, "1" off duty). The callback
		// only passes the result to the base HttpCallback.
		HttpHelper http = new HttpHelper();
		DriverStateHttp Dshttp = new DriverStateHttp();
		Dshttp.setDriverCode(MyApplication.userData.getDriverCode());
		Dshttp.setDriverStatus(state);
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);
			}
		});
		http.doHttp(ActionCode.ACTION_DRIVESTATU, Dshttp);
	}
	  
	/**
	 * Destroys the previous voice instance before building a new one, so each prompt starts from a
	 * fresh instance; callers call playText after this.
	 */
	private void NewSpeak(){
		if(myVoiceContral != null){
			myVoiceContral.destroy();
		}
		myVoiceContral = MyVoiceContral.getInitContext(getApplicationContext());
		myVoiceContral.init();
		myVoiceContral.startSpeaking();
	}
	 
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The shared flag is "2" when no order popup is open, and the voice is rebuilt only in
			// that state.
			if(MyApplication.userData.getNowPopupwindow().equals("2")){//平时状态为2
				NewSpeak();
			}
			
			Log.e("asdasdas", ".......................");
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			Log.e("asdasdas", "asda() asda=" + bundle.getInt("action"));
			// Per the existing comments, the first case reads the pass-through payload bytes and
			// the second logs the client ID.
			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// Decodes the bytes with the platform's default charset.
					String data = new String(payload);
					Log.e("asd", "Got asd:" + data);
					Log.e("getNowPopupwindow", MyApplication.userData.getNowPopupwindow() + "");
					Log.e("getNowPoOrderCode", MyApplication.userData.getNowPoOrderCode() + "");
		
					// These three prefixes are only logged and change no state.
					if(data.startsWith("用户同意")){
						Log.e("one1111", "222222");
					}else if (data.startsWith("用户取消")){
						Log.e("one1111", "222222");
					}else if(data.startsWith("NotExit")){
						Log.e("one1111", "222222");
					}else if(data.startsWith("plac")){
						
						// Example: for "plac-1*x:A1,", TypeOrder is the text between "-" and "*",
						// giving "1". orders is the text between ":" and ",", giving "A1".
						String TypeOrder = between(data, "-", "*");
						String orders = between(data, ":", ",");
						if (TypeOrder == null || orders == null) {
							return;
						}
						Log.e("TypeOrder",TypeOrder);
						Log.e("6666666", MyApplication.userData.getNowPopupwindow()+"");
						Log.e("OneOneOne+++", ("Where" + orders));
						// The order is accepted in three cases: any type when the filter is "2";
						// any type except "2" when the filter is "1"; only type "2" when the
						// filter is "0". Setting the flag to "1" blocks further popups until a
						// matching message resets it.
						if(MyApplication.userData.getNowPopupwindow().equals("2")){
							if(ordermodel.equals("2")){
							MyApplication.userData.setNowPoOrderCode(orders);
							MyApplication.userData.setNowPopupwindow("1");
							Log.e("ordersorders11", ("+" + MyApplication.userData.getNowPoOrderCode()));
							myVoiceContral.playText("您有新的订单");	
							TheNewOrder(ordermodel,orders);
							}else if(ordermodel.equals("1")&&!TypeOrder.equals("2")){
								MyApplication.userData.setNowPoOrderCode(orders);
								MyApplication.userData.setNowPopupwindow("1");
								Log.e("ordersorders22", ("+" + MyApplication.userData.getNowPoOrderCode()));
								myVoiceContral.playText("您有新的订单");	
								TheNewOrder(ordermodel,orders);
							}else if(ordermodel.equals("0") && TypeOrder.equals("2")){
								MyApplication.userData.setNowPoOrderCode(orders);
								MyApplication.userData.setNowPopupwindow("1");
								Log.e("ordersorders33", ("+" + MyApplication.userData.getNowPoOrderCode()));
								myVoiceContral.playText("您有新的订单");	
								TheNewOrder(ordermodel,orders);
							}
						}
					}else{
						// Every payload with another prefix is treated as closing an order. It
						// acts only when its code between ":" and "," equals the stored popup
						// code.
						String PopuCode = MyApplication.userData.getNowPoOrderCode();
						Log.e("isTHeElse111", "Wh!!!" + PopuCode);
						Log.e("========", MyApplication.userData.getNowPoOrderCode() + "d");
						String orderNow = between(data, ":", ",");
						if (orderNow == null) {
							return;
						}
						Log.e("isTHeElse222", ("Where" + orderNow));
						if(PopuCode != null && PopuCode.equals(orderNow)){
							Log.e("|||||||", "" + orderNow + PopuCode);
							// Resetting the flag to "2" allows the next "plac" order to open a
							// popup.
							MyApplication.userData.setNowPopupwindow("2");
							if (newOrderPoPuwind != null) {
								newOrderPoPuwind.dismiss();
							}
							Log.e("isTHeElse333", ("Where"+MyApplication.userData.getNowPopupwindow()));
						}else{
							Log.e("没有完成匹配", "没有完成匹配");
						}
					}
				}

				break;
			case 10002:
				// 获取ClientID(CID)
				String clientID = bundle.getString("clientid");
				Log.e("clientID123", clientID);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns the text after the first start string and before the first end string. It returns
	 * null when end is absent, because finish is -1, or when end comes before start. If start is
	 * absent, begin is 0. Examples: between("x,y:z", ":", ",") gives begin 4 and finish 1, so
	 * null. between("ab,c", ":", ",") gives "ab".
	 */
	private static String between(String data, String start, String end) {
		int begin = data.indexOf(start) + 1;
		int finish = data.indexOf(end);
		if (finish < begin) {
			return null;
		}
		return data.substring(begin, finish);
	}
    
	/**
	 * Registers the single tag "tag1" with the push SDK. The text starts as a generic failure
	 * message that is logged at once, and each known return code then logs its own message.
	 */
	private void Add_Tags(){
		
		 String[] tags = {"tag1"};  
        Tag[] tagParam = new Tag[tags.length];  
        for (int i = 0; i < tags.length; i++) {  
            Tag t = new Tag();  
            t.setName(tags[i]);  
            tagParam[i] = t;  
        }  
        
        // 0 means success; 20001 to 20006 are the failure codes described by the strings below.
        int i = PushManager.getInstance().setTag(this.getApplicationContext(), tagParam);
        String text = "设置标签失败,未知异常";  
        Log.e("text", text);
        switch (i) {  
        case 0:  
            text = "设置标签成功";  
            Log.e("text", text);
            break;  
  
        case 20001:  
            text = "设置标签失败, tag数量过大, 最大不能超过200个";  
            Log.e("text", text);
            break;  
  
        case 20002:  
            text = "设置标签失败, 频率过快, 两次间隔应大于1s";
            Log.e("text", text);
            break;  
  
        case 20003:  
            text = "设置标签失败, 标签重复";
            Log.e("text", text);
            break;  
  
        case 20004:  
            text = "设置标签失败, 服务未初始化成功";  
            Log.e("text", text);
            break;  
  
        case 20005:  
            text = "设置标签失败, 未知异常";  
            Log.e("text", text);
            break;  
  
        case 20006:  
            text = "设置标签失败, tag 为空";  
            Log.e("text", text);
            break;  
  
        default:  
            break;  
        } 
	}
}
