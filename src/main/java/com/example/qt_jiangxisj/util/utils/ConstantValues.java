/*
 * Two distinct integer codes, 0x01 for update time and 0x02 for refreshing the UI.
 */
package com.example.qt_jiangxisj.util.utils;

public class ConstantValues {
	/**
	 * 更新时间
	 */
	public static final int UPDATE_TIME = 0x01;
	/**
	 * 刷新UI
	 */
	public static final int REFRESH_UI = 0x02;
}
