/*
 * Request bean for removing one message: the driver code and msgCode picking the message, both
 * empty strings by default.
 */
package com.example.qt_jiangxisj.http.more;

//消息消除
public class MessageRemoveHttp {
    private String driverCode = "";//司机号码
    private String msgCode = "";//消息编号

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }
}
