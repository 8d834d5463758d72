/*
 * Inflates a layout resource into a new View with no parent, so the XML layout params of the root
 * are not applied.
 */
package com.example.qt_jiangxisj.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class OtherHelper {

	/**
	 * 将布局文件填充成 View
	 */
	public static View LayoutInflaterToView(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
