/*
 * Holds a driver code and driver status as strings, each starting empty rather than null, read and
 * written through plain accessors.
 */
package com.example.qt_jiangxisj.http.other;

public class DriverStateHttp {
	private String driverCode="";
	private String driverStatus="";
	public String getDriverCode() {
		return driverCode;
	}
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	public String getDriverStatus() {
		return driverStatus;
	}
	public void setDriverStatus(String driverStatus) {
		this.driverStatus = driverStatus;
	}
}
