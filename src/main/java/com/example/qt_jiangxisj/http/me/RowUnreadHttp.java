/*
 * Holds one driver code string, empty until it is set; there is no getter.
 */
package com.example.qt_jiangxisj.http.me;

//司机号查询(未读消息、余额)
public class RowUnreadHttp {
	private String driverCode="";
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
}
