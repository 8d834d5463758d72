package com.example.qt_jiangxisj.http.more;

//服务评价
public class ServiceEvaluationHttp {
    private String driverCode = "";
    private String beginTime = "";
    private String endTime = "";

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
