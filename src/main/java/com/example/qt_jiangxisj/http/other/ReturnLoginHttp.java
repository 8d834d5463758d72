/*
 * Holds a driver code and an exit type as strings, both empty rather than null until set.
 */
package com.example.qt_jiangxisj.http.other;

public class ReturnLoginHttp {
	private String driverCode="";
	private String ExitType="";
	public String getExitType() {
		return ExitType;
	}

	public void setExitType(String exitType) {
		ExitType = exitType;
	}

	public String getDriverCode() {
		return driverCode;
	}


	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	
	
}
