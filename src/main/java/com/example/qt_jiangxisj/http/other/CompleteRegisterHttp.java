/*
 * Holds a name, phone, password, type and car number as strings, each empty until set. There is no
 * validation and there are no getters.
 */
package com.example.qt_jiangxisj.http.other;

//完善注册信息
public class CompleteRegisterHttp {
	private String name="";
	private String phone="";
	private String pwd="";
	private String type="";
	private String carNumber="";
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
}
