/*
 * Holds the driver code, order code and order type as strings, each empty until its setter is
 * called; setters only.
 */
package com.example.qt_jiangxisj.http.other;

//司机接单
public class GetOrderhttp {
	private String driverCode="";
	private String orderCode="";
	private String orderType="";
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
