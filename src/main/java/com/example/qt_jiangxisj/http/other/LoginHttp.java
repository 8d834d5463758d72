/*
 * Holds an account, password, app type and client ID as strings, each empty until its setter is
 * called.
 */
package com.example.qt_jiangxisj.http.other;

//登录
public class LoginHttp {
	private String account="";
	private String pwd="";
	private String appType="";
	private String clientID="";
	public void setAccount(String account) {
		this.account = account;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
}
