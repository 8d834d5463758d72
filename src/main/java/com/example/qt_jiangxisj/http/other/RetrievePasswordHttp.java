/*
 * Holds a driver account and a password as strings, both empty until set; setters only.
 */
package com.example.qt_jiangxisj.http.other;

//找回密码
public class RetrievePasswordHttp {
	private String driverAccount="";
	private String driverPassword="";
	public void setDriverAccount(String driverAccount) {
		this.driverAccount = driverAccount;
	}
	public void setDriverPassword(String driverPassword) {
		this.driverPassword = driverPassword;
	}
}
