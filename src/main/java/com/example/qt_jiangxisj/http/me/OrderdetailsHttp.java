/*
 * Holds one order code string, empty until it is set; setter only.
 */
package com.example.qt_jiangxisj.http.me;

//订单详情
public class OrderdetailsHttp {
	private String orderCode="";
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
