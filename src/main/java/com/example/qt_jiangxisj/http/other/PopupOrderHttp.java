/*
 * Holds one order code string, empty until it is set; setter only.
 */
package com.example.qt_jiangxisj.http.other;

//新订单弹窗详情
public class PopupOrderHttp {
	private String orderCode="";
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
