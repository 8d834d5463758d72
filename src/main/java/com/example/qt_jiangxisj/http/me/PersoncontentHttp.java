/*
 * Request bean for detail data, keyed by the driver account rather than a driver code.
 */
package com.example.qt_jiangxisj.http.me;

//明细数据
public class PersoncontentHttp {
    private String driverAccount = "";//司机账号

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }
}
