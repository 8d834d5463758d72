/*
 * Request bean for the message home page, with the driver code as its only field.
 */
package com.example.qt_jiangxisj.http.more;

//消息首页
public class MessageHttp {
    private String  driverCode = "";//司机号码

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }
}
