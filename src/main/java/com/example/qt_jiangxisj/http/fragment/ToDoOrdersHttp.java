/*
 * Holds one order code string, empty until setOrderCode is called; there is no getter.
 */
package com.example.qt_jiangxisj.http.fragment;

//订单状态操作(到达、请求计费、开始计费、弃单)
public class ToDoOrdersHttp {
	private String orderCode="";
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
