/*
 * Request bean for earnings over a period: the driver code and a type string choosing year, month
 * or week, per its comment.
 */
package com.example.qt_jiangxisj.http.more;

//查收益
public class HonorHttp {
    private String driverCode = "";  //司机号
    private String type = "";//年或者月 周

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
