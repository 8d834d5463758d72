/*
 * Request bean for viewing personal information; its only field, driverCode, defaults to empty.
 */
package com.example.qt_jiangxisj.http.me;

//查看个人信息
public class PersonalInformationHttp {

    private String driverCode = "";//司机号吗

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }
}
