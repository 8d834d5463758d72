/*
 * Request bean for withdrawing balance: the driver code plus the amount, kept as a string, both
 * empty by default.
 */
package com.example.qt_jiangxisj.http.me;

//司机余额提现
public class WithdrawalHttp {
    private String driverCode = "";//司机号

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    private String money = "";//提现金额
}
