/*
 * Drives turn-by-turn navigation from the current order's pickup point to its destination.
 * onCreate fetches the shared AMapNavi and registers naviListener. When navigation initializes,
 * calculateRoute parses the order's coordinate strings and requests a driving route, and either
 * route-success callback calls startNavi, which starts GPS navigation once. Lifecycle calls reach
 * mAMapNaviView only after a subclass assigns it, and onDestroy unregisters, stops and destroys
 * the navigator. If getInstance throws, mAMapNavi stays null and the listener is never registered,
 * so no route is requested.
 */
package com.example.qt_jiangxisj.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.example.qt_jiangxisj.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页的基类：从当前订单的起点到终点算驾车路线，算好后开始导航。
 * 子类在 setContentView 之后给 mAMapNaviView 赋值并调用它的 onCreate，
 * 其余生命周期由这里转给它。
 */
public class MapActivity extends Activity implements AMapNaviViewListener {

	protected AMapNaviView mAMapNaviView;
	protected AMapNavi mAMapNavi;
	/**
	 * Set on the first start, so that a second success callback for the same route does not start
	 * navigation again.
	 */
	private boolean naviStarted = false;

	private SimpleNaviListener naviListener = new SimpleNaviListener() {
		@Override
		public void onInitNaviSuccess() {
			calculateRoute();
		}

		@Override
		public void onInitNaviFailure() {
			Log.e("MapActivity", "导航初始化失败");
		}

		@Override
		public void onCalculateRouteSuccess(int[] ids) {
			startNavi();
		}

		@Override
		public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
			startNavi();
		}

		@Override
		public void onCalculateRouteFailure(int errorInfo) {
			Log.e("MapActivity", "路线规划失败: " + errorInfo);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mAMapNavi = AMapNavi.getInstance(getApplicationContext());
			mAMapNavi.addAMapNaviListener(naviListener);
		} catch (AMapException e) {
			Log.e("MapActivity", "导航不可用", e);
			mAMapNavi = null;
		}
	}

	/**
	 * 起点、终点取当前订单的经纬度
	 */
	private void calculateRoute() {
		List<NaviLatLng> start = new ArrayList<NaviLatLng>();
		List<NaviLatLng> end = new ArrayList<NaviLatLng>();
		// Coordinates are stored as strings. An empty or non-numeric value throws
		// NumberFormatException here and null throws NullPointerException, both inside the init
		// callback.
		start.add(new NaviLatLng(Double.parseDouble(MyApplication.userData.getNowstaLatitude()),
				Double.parseDouble(MyApplication.userData.getNowstalongitude())));
		end.add(new NaviLatLng(Double.parseDouble(MyApplication.userData.getNowendLatitude()),
				Double.parseDouble(MyApplication.userData.getNowendlongitude())));
		// The empty list means no waypoints, so the route runs straight from the single start
		// point to the single end point.
		mAMapNavi.calculateDriveRoute(start, end, new ArrayList<NaviLatLng>(), PathPlanningStrategy.DRIVING_DEFAULT);
	}

	private void startNavi() {
		if (!naviStarted) {
			naviStarted = true;
			mAMapNavi.startNavi(NaviType.GPS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAMapNaviView != null) {
			mAMapNaviView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAMapNaviView != null) {
			mAMapNaviView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAMapNaviView != null) {
			mAMapNaviView.onDestroy();
		}
		if (mAMapNavi != null) {
			mAMapNavi.removeAMapNaviListener(naviListener);
			mAMapNavi.stopNavi();
			// Releases the navigator held by AMapNavi itself, not only this reference, so the next
			// navigation page gets a new instance from getInstance.
			AMapNavi.destroy();
			mAMapNavi = null;
		}
	}

	@Override
	public void onNaviCancel() {
		// Cancelling navigation in the view closes the page, which runs onDestroy and tears the
		// navigator down.
		finish();
	}

	@Override
	public boolean onNaviBackClick() {
		// Returning false leaves the view's back click unconsumed.
		return false;
	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviMapMode(int mode) {
	}

	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public void onLockMap(boolean isLock) {
	}

	@Override
	public void onNaviViewLoaded() {
	}

	@Override
	public void onMapTypeChanged(int type) {
	}

	@Override
	public void onNaviViewShowMode(int showMode) {
	}
}
