/*
 * Request bean for one day's details: a driver code and a todayTime string naming the day, both
 * empty until set.
 */
package com.example.qt_jiangxisj.http.more;

//查每日详情
public class CloserateDayHttp {
    private String driverCode = "";//司机号
    private String todayTime = "";//司机时间

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }
}
