/*
 * Holds one order code string, empty until it is set; there is no getter.
 */
package com.example.qt_jiangxisj.http.other;

//订单详情(已完成)
public class OrderHttp {
	private String orderCode="";
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
