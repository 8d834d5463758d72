/*
 * Holds the password type, driver code, current password, new password and its confirmation as
 * strings, all empty by default. Nothing here compares the new password with its confirmation.
 */
package com.example.qt_jiangxisj.http.other;

//修改密码(type 1 登录密码, 2 提现密码)
public class ChangePasswordHttp {
	private String type="";
	private String driverCode="";
	private String pwd="";
	private String newPwd="";
	private String confirmPwd="";
	public void setType(String type) {
		this.type = type;
	}
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public void setConfirmPwd(String confirmPwd) {
		this.confirmPwd = confirmPwd;
	}
}
