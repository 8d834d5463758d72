/*
 * Carries the order code, actual time length, actual road length, total money and position as
 * strings; every field starts empty, so getters return empty text rather than null until set.
 */
package com.example.qt_jiangxisj.http.other;

public class EndBillingHttp {
	private String orderCode="";
	private String actualTimeLength="";
	private String actualRoadLength="";
	private String totalMoney="";
	/**
	 * Capitalised, unlike the other fields, so its setter assigns it without this.
	 */
	private String Position="";
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getActualTimeLength() {
		return actualTimeLength;
	}
	public void setActualTimeLength(String actualTimeLength) {
		this.actualTimeLength = actualTimeLength;
	}
	public String getActualRoadLength() {
		return actualRoadLength;
	}
	public void setActualRoadLength(String actualRoadLength) {
		this.actualRoadLength = actualRoadLength;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
}
