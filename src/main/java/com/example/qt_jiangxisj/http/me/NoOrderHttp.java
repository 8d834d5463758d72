/*
 * Request bean whose orderStatus, per its comment, selects unfinished (1) or finished (2) orders.
 */
package com.example.qt_jiangxisj.http.me;

//查分1没有完成的订单信息列表2完成订单信息列表
public class NoOrderHttp {
    String orderStatus="";

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
