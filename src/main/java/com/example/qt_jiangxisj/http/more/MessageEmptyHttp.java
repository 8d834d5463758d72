/*
 * Request bean for clearing messages, naming only the driver whose messages are cleared.
 */
package com.example.qt_jiangxisj.http.more;

//消息清空
public class MessageEmptyHttp {

    private String driverCode = "";//司机号码

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }
}
