/*
 * Displays the assignment completion rate page, titled in onCreate, with a back button that closes
 * it.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 指派完成率
 */
@ContentView(R.layout.activity_more_garides)
public class GaridesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null); 
		setTitleBarText("指派完成率");
	}
	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}
}
