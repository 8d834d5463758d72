/*
 * Request bean for payment details of one driver, holding the driver code and a yearMonth string,
 * both empty by default.
 */
package com.example.qt_jiangxisj.http.me;

//支付详情
public class PaymentDetailsHttp {
    private String driverCode = "";//司机号
    private String yearMonth = "";//司机日期

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
