/*
 * Request bean for the to-do order list, with the driver code as its only field.
 */
package com.example.qt_jiangxisj.http.fragment;

//完整待办订单信息列表
public class ToDoOrderHttp {
    private String driverCode="";//司机号

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }
}
