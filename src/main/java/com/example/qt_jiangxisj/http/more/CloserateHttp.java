/*
 * Request bean for total earnings, holding only the driver code, empty by default.
 */
package com.example.qt_jiangxisj.http.more;

//查总收益
public class CloserateHttp {
    private String driverCode = "";

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }
}
