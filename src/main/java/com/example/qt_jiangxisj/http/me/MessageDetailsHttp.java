/*
 * Request bean for message details. Unlike the other beans its fields start as null, not empty,
 * and Gson by default leaves null fields out of the JSON.
 */
package com.example.qt_jiangxisj.http.me;

//消息详情
public class MessageDetailsHttp {
    private String driver_code;//司机号码
    private String information_code;//消息编号


    public MessageDetailsHttp()
    {}

    public String getDriver_code() {
        return driver_code;
    }

    public void setDriver_code(String driver_code) {
        this.driver_code = driver_code;
    }

    public String getInformation_code() {
        return information_code;
    }

    public void setInformation_code(String information_code) {
        this.information_code = information_code;
    }
}
