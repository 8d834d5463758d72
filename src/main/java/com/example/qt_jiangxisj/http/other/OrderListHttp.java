/*
 * Holds only a driver code, defaulting to an empty string rather than null.
 */
package com.example.qt_jiangxisj.http.other;

public class OrderListHttp {
	private String driverCode="";

	public String getDriverCode() {
		return driverCode;
	}

	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	
}
