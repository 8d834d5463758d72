/*
 * Holds a driver code and a start time and stop time as strings, each empty until its setter runs;
 * nothing here checks them.
 */
package com.example.qt_jiangxisj.http.more;

//时间段成交率
public class CloserateOtherHttp {
	private String driverCode="";
	private String startTime="";
	private String stopTime="";
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
}
