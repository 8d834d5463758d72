/*
 * Holds one order code string, empty until it is set; setter only.
 */
package com.example.qt_jiangxisj.http.me;

//司机到达
public class DriverWhereHttp {
	private String orderCode="";
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
