/*
 * Holds one order code string, empty until it is set; there is no getter.
 */
package com.example.qt_jiangxisj.http.me;

//删除历史订单
public class Ho_DelectAdapterHttp {
	private String orderCode="";
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
