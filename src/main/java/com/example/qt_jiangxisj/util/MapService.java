/*
 * Counts the distance driven while the service runs. The first start command creates one AMap
 * location client in device-sensor mode, with a two-second interval and no address lookup. Later
 * start commands find the client already made and do nothing. Each successful fix adds the
 * straight-line distance from the previous successful fix, in kilometres, to
 * MyApplication.userData's distance. onDestroy stops the client and releases it.
 */
package com.example.qt_jiangxisj.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.example.qt_jiangxisj.MyApplication;

/**
 * 计费中的里程统计：服务运行期间持续定位，把每次移动的距离（公里）累加到
 * MyApplication.userData 的 distance；服务停止时停止定位。
 */
public class MapService extends Service {

	/** 定位间隔（毫秒） */
	private static final long INTERVAL = 2000;

	private AMapLocationClient locationClient;
	private LatLng lastLatLng;

	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// A failed fix is skipped and lastLatLng is kept, so the next good fix is measured
			// from the last good one.
			if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
				Log.e("MapService", "定位失败 " + location.getErrorCode() + ": " + location.getErrorInfo());
				return;
			}
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			// The first good fix only sets the starting point, and nothing is added for it.
			if (lastLatLng != null) {
				float meters = AMapUtils.calculateLineDistance(lastLatLng, latLng);
				// Metres become kilometres and are added to whatever distance already holds, so
				// 150 m between fixes adds 0.15. The total is never reset here.
				MyApplication.userData.setDistance(MyApplication.userData.getDistance() + meters / 1000.0);
			}
			lastLatLng = latLng;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationClient == null) {
			try {
				locationClient = new AMapLocationClient(getApplicationContext());
			} catch (Exception e) {
				Log.e("MapService", "定位客户端创建失败", e);
				// If the client cannot be created, the service gives up without locating, and
				// because locationClient stays null a later start command tries again.
				return START_NOT_STICKY;
			}
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
			option.setInterval(INTERVAL);
			option.setNeedAddress(false);
			locationClient.setLocationOption(option);
			locationClient.setLocationListener(locationListener);
			locationClient.startLocation();
		}
		// START_NOT_STICKY means that if the system kills the service, it is not restarted until
		// something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			// Location updates are stopped before the client is released.
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
}
