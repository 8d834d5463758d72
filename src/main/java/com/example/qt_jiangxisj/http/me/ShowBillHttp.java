/*
 * Holds a driver code and a begin time and end time as strings, each empty until set; setters
 * only, with no range check.
 */
package com.example.qt_jiangxisj.http.me;

//账单
public class ShowBillHttp {
	private String driverCode="";
	private String beginTime="";
	private String endTime="";
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
