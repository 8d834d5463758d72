/*
 * Holds a driver code and two end-time bounds as strings, each empty until its setter runs; there
 * are no getters.
 */
package com.example.qt_jiangxisj.http.fragment;

//成绩：时间段内的订单与流水
public class GarideAllHttp {
	private String drivercode="";
	private String endtime1="";
	private String endtime2="";
	public void setDrivercode(String drivercode) {
		this.drivercode = drivercode;
	}
	public void setEndtime1(String endtime1) {
		this.endtime1 = endtime1;
	}
	public void setEndtime2(String endtime2) {
		this.endtime2 = endtime2;
	}
}
