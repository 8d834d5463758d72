/*
 * ListView that asks for as much height as its rows need, so that inside a ScrollView it shows
 * every row instead of scrolling by itself.
 */
package com.example.qt_jiangxisj.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：按全部行的高度测量，所有行都显示出来
 */
public class ListViews extends ListView {

	public ListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
		// MAX_VALUE shifted right by two. With AT_MOST, the list measures all its rows up to that
		// bound.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
