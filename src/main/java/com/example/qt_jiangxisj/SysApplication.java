/*
 * Keeps one process-wide list of activities that registered themselves, and exit finishes each of
 * them and empties the list. Only registered activities are affected, and an activity stays in the
 * list until exit runs.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记页面，退出登录时一并结束
 */
public class SysApplication {

    private static SysApplication instance;

    private List<Activity> activities = new ArrayList<Activity>();

    private SysApplication() {
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot create two instances.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 结束登记过的页面；之前启动的登录页未登记，不受影响
     */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Emptying the list drops references to the finished activities and keeps a second exit
        // from finishing them again.
        activities.clear();
    }
}
