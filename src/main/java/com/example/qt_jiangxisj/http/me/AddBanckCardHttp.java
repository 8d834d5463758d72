/*
 * Request bean for adding a bank card; serialized by Gson, its fields appear as driverCode and
 * cardNumber, both empty strings by default.
 */
package com.example.qt_jiangxisj.http.me;

//添加银行卡
public class AddBanckCardHttp {
    private String driverCode="";//司机号
    private String cardNumber="";//银行卡号

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
