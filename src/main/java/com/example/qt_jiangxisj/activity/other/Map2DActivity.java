/*
 * Shows the current order's driving route on an AMap map, drops a marker at each periodic location
 * fix, and runs the billing workflow for that order through server requests. onCreate reads the
 * order's start and end coordinates from the shared MyApplication.userData, asks for a driving
 * route asynchronously and starts location updates every 30 seconds. onDriveRouteSearched draws
 * the first path that comes back. Billing state is kept in userData as strings: while isStart is
 * "true", tapping map_start posts start-billing, starts MapService and begins a one-second
 * distance label refresh. Once isStart is "false", the same tap asks to stop, works out the
 * elapsed hours and minutes from the saved start time, prices the trip and posts end-billing.
 */
package com.example.qt_jiangxisj.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.more.OrderMapActivity;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.entity.CalculatePrice;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.fragment.ToDoOrdersHttp;
import com.example.qt_jiangxisj.http.other.EndBillingHttp;
import com.example.qt_jiangxisj.util.MapService;
import com.example.qt_jiangxisj.util.MyVoiceContral;
import com.example.qt_jiangxisj.util.TimeCount;
import com.example.qt_jiangxisj.util.db.DistanceInfoDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 接单地图：显示驾车路线与当前位置，处理开始/停止计费与弃单
 */
@ContentView(R.layout.activity_map2d)
public class Map2DActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
	private String type = "true";

	private MapView mapView;
	private AMap aMap;
	private Marker marker2;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	/**
	 * Passed as the strategy argument of the DriveRouteQuery built in onCreate; nothing in this
	 * class changes it.
	 */
	private int drivingMode = 0;// 驾车出行方式
	Timer time = new Timer();
	private MarkerOptions markerOption1, markerOption2, markerOption3, ma;
	/**
	 * Both this field and map_startOKs are injected from the same view id, so they refer to one
	 * widget; the Button-typed field is the one handed to TimeCount.setBut.
	 */
	@ViewInject(R.id.map_startOK)
	private TextView map_startOK;
	@ViewInject(R.id.map_startOK)
	private Button map_startOKs;// 开始
	@ViewInject(R.id.map_start)
	private TextView startText;// 已开始计费，总距离
	private MyVoiceContral myVoiceContral;
	private TimeCount times;
	private volatile boolean isRefreshUI = true;
	private DistanceInfoDao mDistanceInfoDao;
	Intent startIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initTitleBackBut(null);
		setTitleBarText("接单地图");
		// Created once here and restarted by every start-request tap, after being bound to the
		// start button.
		times = new TimeCount(60000, 1000);
		// The same Intent instance is later given to both startService and stopService, so
		// MapService is started and stopped through one reference.
		if (startIntent == null) {
			startIntent = new Intent(getApplicationContext(), MapService.class);
		}
		myVoiceContral = MyVoiceContral.getInitContext(getApplicationContext());
		myVoiceContral.init();
		myVoiceContral.startSpeaking();
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive the saved state before getMap is called; onResume, onPause,
		// onSaveInstanceState and onDestroy forward the rest of the lifecycle.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// 初始化地图变量
		aMap = mapView.getMap();
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		String stlongitude = MyApplication.userData.getNowstalongitude();
		// Double.parseDouble throws if a stored coordinate string is not numeric, which aborts
		// onCreate; Cancel therefore writes numeric strings back when it resets these fields.
		double STLONGITUDE = Double.parseDouble(stlongitude);
		String stLatitude = MyApplication.userData.getNowstaLatitude();
		double STLATITUDE = Double.parseDouble(stLatitude);
		String endlongitude = MyApplication.userData.getNowendlongitude();
		double ENDLONGITUDE = Double.parseDouble(endlongitude);
		String endLatitude = MyApplication.userData.getNowendLatitude();
		double ENDLATITUDE = Double.parseDouble(endLatitude);
		// 初始化导航参数
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(STLATITUDE, STLONGITUDE),
				new LatLonPoint(ENDLATITUDE, ENDLONGITUDE));
		// 新版 AMap SDK 的构造方法声明了受检异常（隐私合规）
		try {
		// LatLonPoint takes latitude before longitude, which is why the parsed values are passed
		// in that order; any exception here is rethrown unchecked and ends onCreate.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// 驾车模式 起点 终点
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");
		// 异步路径规划驾车模式查询
		routeSearch.calculateDriveRouteAsyn(query);
		mLocationClient = new AMapLocationClient(getApplicationContext());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// 设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		// The null option is replaced by Location() below, which must run after mLocationClient
		// exists because it dereferences it before startLocation.
		mLocationClient.setLocationOption(null);
		init();

		Location();
	}

	/**
	 * Configures repeated high-accuracy fixes every 30000 ms, with addresses on and mock locations
	 * off, then starts the client; every fix is delivered to mLocationListener.
	 */
	private void Location() {
		// 声明AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.High_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		// 是否只定位一次,默认为false
		mLocationOption.setOnceLocation(false);
		// 是否强制刷新WIFI，默认为强制刷新
		mLocationOption.setWifiActiveScan(true);
		// 是否允许模拟位置,默认为false
		mLocationOption.setMockEnable(false);
		// 定位间隔30秒
		mLocationOption.setInterval(30000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
		
	}

	@Event(R.id.but_back)
	private void backEvent(View view) {
		finish();
	}

	@Event(R.id.map_navigation)
	private void navigationEvent(View v) {
		goActivity(OrderMapActivity.class);
	}

	@Event(R.id.map_startOK)
	private void map_startOKEvent(View v) {

		// The voice controller is rebuilt before each spoken prompt; see NewSpeak.
		NewSpeak();
		myVoiceContral.playText("请求开始计费!");
		times.setBut(map_startOKs);
		times.start();
		// userGoing "0" only shows a toast and sends no request; "1" is changed to "3" and a start
		// request is sent; any other value sends the request and leaves userGoing unchanged.
		if (MyApplication.userData.getUserGoing().equals("0")) {
			toastMsg("对方已经同意您的请求!");
			MyApplication.userData.setUserGoing("0");
		} else if(MyApplication.userData.getUserGoing().equals("1")){
			toastMsg("重新请求开始计费");
			MyApplication.userData.setUserGoing("3");
			OrderState();
		}else {
			OrderState();
		}
	}

	@Event(R.id.map_abandon)
	private void abandonEvent(View v) {
		Digs();

	}

	/**
	 * Only the positive button calls Cancel; the negative button just closes the dialog.
	 */
	private void Digs() {
		new AlertDialog.Builder(this).setTitle("提示！").setMessage("弃单将会有惩罚！")
				.setPositiveButton("确认弃单", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定
						
						Cancel();
					
					}
				}).setNegativeButton("取消弃单", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消按键事件
					}
				}).show();
	}

	/**
	 * 取消订单
	 */
	private void Cancel() {
		// Posts ACTION_CANCEL for the current order code. On a retNum of "0" it clears the order
		// fields in userData and closes the screen; otherwise it shows the server's retMsg and
		// stays open.
		ToDoOrdersHttp todohttpa = new ToDoOrdersHttp();
		todohttpa.setOrderCode(MyApplication.userData.getNowOrderCode());
		HttpHelper httpHelpera = new HttpHelper();
		httpHelpera.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				// opt returns the raw value, so this matches only when retNum is the string "0",
				// not a numeric 0.
				if (json.opt("retNum").equals("0")) {
					Toast.makeText(getApplicationContext(), "弃单成功,您将会受到惩罚！ ", Toast.LENGTH_SHORT).show();
					MyApplication.userData.setUserGoing("3");
					//初始化坐标
					MyApplication.userData.setNowstaLatitude("28.673587");
					MyApplication.userData.setNowendLatitude("28.673787");
					MyApplication.userData.setNowstalongitude("115.930693");
					MyApplication.userData.setNowendlongitude("115.930693");
					MyApplication.userData.setNowstasite("");
					MyApplication.userData.setNowendpoint("");
					MyApplication.userData.setNowTypeCrossCity("");
					MyApplication.userData.setNowOrderCode("");
					finish();
					
				} else {
					Toast.makeText(getApplicationContext(), json.opt("retMsg") + "", Toast.LENGTH_SHORT).show();
				}

			}

		});
		httpHelpera.doHttp(ActionCode.ACTION_CANCEL, todohttpa);
		
	}

	@Event(R.id.map_start)
	private void startEvent(View v) {
		// isStart "true" means billing has not begun, so this tap starts billing; otherwise it
		// opens the stop-billing confirmation.
		if (MyApplication.userData.getIsStart().equals("true")) {
			ToDoOrdersHttp todohttps = new ToDoOrdersHttp();
			todohttps.setOrderCode(MyApplication.userData.getNowOrderCode());
			HttpHelper httpHelpee = new HttpHelper();
			httpHelpee.setCallback(new HttpCallback(getApplicationContext()) {
				@Override
				public void onSuccess(JSONObject json) {
					super.onSuccess(json);
					if (json.opt("retNum").equals("0")) {
						
						// Setting isStart to "false" routes the next tap to Dilog, and date1
						// becomes the start time that dateDiff later measures from.
						MyApplication.userData.setIsStart("false");
						MyApplication.userData.setUserGoing("0");
						startService(startIntent);
						Toast.makeText(getApplicationContext(), "开始计费", Toast.LENGTH_SHORT).show();
						NewSpeak();
						myVoiceContral.playText("开始计费!");
						// This pattern must match the format Dilog passes to dateDiff, or the
						// parse there fails and no elapsed time is computed.
						String date1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						MyApplication.userData.setDate1(date1);
					
						// Starts the one-second label refresh; onPause removes it and onResume
						// posts it again while isStart is "false".
						handler.postDelayed(runnable, DELYED);
					} else {
						toastMsg("网络连接错误!");
					}
				}
			});
			httpHelpee.doHttp(ActionCode.ACTION_STARTBILLING, todohttps);
		} else {
			Dilog();
		}
	}

	/**
	 * 新建语音合成类 重新说话
	 */
	private void NewSpeak() {
		// Destroys any existing controller before getting a new one, then initialises and starts
		// it, so each playText call runs on a fresh controller.
		if (myVoiceContral != null)
			myVoiceContral.destroy();
		myVoiceContral = MyVoiceContral.getInitContext(getApplicationContext());
		myVoiceContral.init();
		myVoiceContral.startSpeaking();
	}

	/**
	 * Written by dateDiff and read by endBillingHttp; date2 holds the stop time taken in Dilog.
	 */
	long hours;
	long mins;
	String date2;

	/**
	 * Splits the millisecond difference into days, hours, minutes and seconds, then folds whole
	 * days into hours. Example: a difference of 93,780,000 ms gives 1 day, 2 hours and 3 minutes,
	 * so hours = 26 and mins = 3. On a ParseException, hours and mins keep their earlier values.
	 */
	public void dateDiff(String startTime, String endTime, String format) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long diff;
		long day;
		long hour;
		long min;
		long sec;
		// 获得两个时间的毫秒时间差异
		try {
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			day = diff / nd;// 计算差多少天
			hour = diff % nd / nh;// 计算差多少小时
			min = diff % nd % nh / nm;// 计算差多少分钟
			sec = diff % nd % nh % nm / ns;// 计算差多少秒
			hours = hour+24*day;
			mins = min;

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 订单状态接口--发起请求开始计费
	 */
	private void OrderState() {
		// Posts ACTION_ORDER_STATE for the current order; only a retNum of "0" produces a toast
		// from this method.
		ToDoOrdersHttp todohttps = new ToDoOrdersHttp();
		todohttps.setOrderCode(MyApplication.userData.getNowOrderCode());
		HttpHelper httpHelperss = new HttpHelper(); 
		httpHelperss.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				if (json.opt("retNum").equals("0")) {
					toastMsg("已发送请求!");
			
				}
			}
		});
		httpHelperss.doHttp(ActionCode.ACTION_ORDER_STATE, todohttps);
	}

	/**
	 * Confirming stores "3" in userGoing, records the stop time, computes the elapsed time and
	 * then posts end-billing. "取消" only closes the dialog.
	 */
	private void Dilog() {
		new AlertDialog.Builder(this).setTitle("江西专车").setMessage("是否到达目的地，停止计费")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定
						MyApplication.userData.setUserGoing("3");

						// 停止后的结束时间
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
						date2 = dateFormat.format(new Date());
						String date1=MyApplication.userData.getDate1();
						// Must run before endBillingHttp, which reads the hours, mins and date2
						// set here.
						dateDiff(date1, date2, "yyyy-MM-dd HH:mm:ss");
						endBillingHttp();
						
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消按键事件
					}
				}).show();
	}

	private void endBillingHttp() {
		EndBillingHttp endBillingHttp = new EndBillingHttp();
		// The distance is turned into a string by concatenation; this string is both sent as the
		// road length and passed to CalculatePrice.
		String Journeys = MyApplication.userData.getDistance()+"";
		endBillingHttp.setActualRoadLength(Journeys);
		Log.e("Journey", Journeys+"");
		// 经纬度
		endBillingHttp.setPosition("12312132,1231213");
		endBillingHttp.setOrderCode(MyApplication.userData.getNowOrderCode());
		Log.e("setOrderCode", MyApplication.userData.getNowOrderCode()+"");
		double h = hours;
		double m = mins;
		// Elapsed time in whole minutes with seconds dropped. Example: hours 26 and mins 3 give
		// 1563.0, which is sent as "1563.0".
		double date = h*60+m;
		//以分为单位
		endBillingHttp.setActualTimeLength(date+"");
		Log.e("date", date+"");
		// The price is computed locally from distance, minutes and stop time. That one value is
		// spoken, sent as totalMoney and shown again when the request succeeds.
		CalculatePrice calculatePrice = new CalculatePrice(Journeys, date, date2);
		Log.e("时间加路程", Journeys+"路"+date+"时"+date2);
		final String Price = calculatePrice.getPrice();
		NewSpeak();
	 myVoiceContral.playText("停止计费，总金额为:" + Price+"元");
		endBillingHttp.setTotalMoney(Price);
		HttpHelper http = new HttpHelper();
		http.setCallback(new HttpCallback(getApplicationContext()) {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				try {
					if (json.getString("retNum").equals("0")) {
						toastMsg("停止计费，总金额为:" + Price);
						// Only a retNum of "0" clears the current order and distance, stops
						// MapService and sets isStart back to "true". Any other value leaves the
						// order open so billing can be stopped again.
						MyApplication.userData.setIsStart("true");
						MyApplication.userData.setNowOrderCode("");
						MyApplication.userData.setDistance(0.0);
						getApplicationContext().stopService(startIntent);
						finish();
					} else {
						toastMsg(json.getString("retMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_ENDBILLING, endBillingHttp);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {

		// 隐藏缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		if (aMap == null) {
			aMap = mapView.getMap();

		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// rCode 1000 (AMapException.CODE_AMAP_SUCCESS) is success and only the first path is drawn. Code 27
		// shows a network message and any other code is silently ignored.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath,
						driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
				// Clearing first and then adding draws the route; zoomToSpan fits the camera to
				// the route and replaces the zoom level 18 set in onCreate.
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();

			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_LONG).show();
		} 
	}

	/**
	 * Refresh period for the distance label, in milliseconds.
	 */
	private int DELYED = 1 * 1000; // 1s
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		// 每秒刷新一次总路程
		@Override
		public void run() {
			try {
				// handler自带方法实现定时器
				// ui线程方法更新ui
				handler.postDelayed(this, DELYED);
				startText.setText("停止计费，总路程为：" + MyApplication.userData.getDistance() + "公里");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}

		}
	};
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The refresh restarts only while billing is running; because onPause removed it, the loop
		// does not keep running while the screen is hidden.
		if (MyApplication.userData.getIsStart().equals("false")) {
			handler.postDelayed(runnable, DELYED);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		handler.removeCallbacks(runnable);
	
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**声明mlocationclient对象*/
	public AMapLocationClient mLocationClient = null;
	/**声明mlocationoption对象*/
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Each successful fix adds a new marker at the reported latitude and longitude, and earlier
	 * markers stay on the map; a fix with a non-zero error code is only logged.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// 可在其中解析amapLocation获取相应内容。
					amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
					amapLocation.getLatitude();// 获取纬度
					amapLocation.getLongitude();// 获取经度
					amapLocation.getAccuracy();// 获取精度信息
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date(amapLocation.getTime());
					df.format(date);// 定位时间
					amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位结果中不会有，
												// 默认为true
					amapLocation.getCountry();// 国家信息
					amapLocation.getProvince();// 省信息
					amapLocation.getCity();// 城市信息
					amapLocation.getDistrict();// 城区信息
					amapLocation.getStreet();// 街道信息
					amapLocation.getStreetNum();// 街道门牌号信息
					amapLocation.getCityCode();// 城市编码
					amapLocation.getAdCode();// 地区编码

					LatLng la = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
					ma = new MarkerOptions();
					ma.position(la);
					ma.snippet("11111111");
					ma.perspective(true);
					aMap.addMarker(ma);
					Log.e("======", amapLocation+"");
				} else {
					// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
					Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	};
	/**
	 * Only a driving route is requested in onCreate, so this and the walk and ride callbacks have
	 * no work to do.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
		
	}

	@Override
	public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Stops and destroys the location client and the map view. MapService is not stopped here;
		// it is stopped only when end-billing succeeds.
		super.onDestroy();
		mapView.onDestroy();
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		time.cancel();
	
	}

}
