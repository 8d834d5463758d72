/*
 * At process start, initializes xUtils with the application and marks the privacy notice as shown
 * and agreed for each AMap module the app uses: map, location, search services and navigation. The
 * static userData is one UserData object shared by every screen in the process, and other classes
 * read and write it directly, so its values last as long as the process.
 */
package com.example.qt_jiangxisj;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.NaviSetting;
import com.amap.api.services.core.ServiceSettings;
import com.example.qt_jiangxisj.entity.UserData;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils 与高德 SDK 的隐私设置，保存全局的司机数据
 */
public class MyApplication extends Application {

    /** 司机信息、当前订单与计费参数，各页面共用 */
    public static UserData userData = new UserData();

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils keeps this application context, and its x helpers expect it to be set before they
        // are used.
        x.Ext.init(this);
        // 高德各模块在其它调用之前都要先确认隐私政策
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
    }
}
