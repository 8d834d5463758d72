/*
 * Hosts the score query screen as tabs. A RadioGroup picks a fragment from a map keyed by radio
 * button id, and the chosen fragment replaces the content of theframent. onCreate injects the
 * views, registers the single "all" fragment and clicks its button, so the first tab appears.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.fragment.GarideAllFragment;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @function 成绩查询
 */
@ContentView(R.layout.activity_more_garide)
public class GarideActivity extends FragmentActivity {
	private FragmentTransaction transaction;
	private FragmentManager framentManager;
	/**
	 * Only R.id.garide_all is put here, so any other checked id finds no fragment.
	 */
	private Map<Integer, Fragment> framentMap=new HashMap<Integer, Fragment>();
	@ViewInject(R.id.garide_radio) private RadioGroup garide_radio;
	@ViewInject(R.id.title) private TextView title;
	TranslateAnimation tran;
	int width;
	@Event(value = {R.id.garide_radio} ,type = RadioGroup.OnCheckedChangeListener.class)
	private void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each change needs a new transaction, because a committed transaction can't be reused.
		transaction=framentManager.beginTransaction();
		transaction.replace(R.id.theframent, framentMap.get(checkedId));
		transaction.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills title and garide_radio and attaches the check listener, so it must come
		// before they are used.
		x.view().inject(this); // 注入view的事件处理
		title.setText("成绩查询");

		framentManager = getSupportFragmentManager();
		framentMap.put(R.id.garide_all,new GarideAllFragment());
		// The click checks the button, which fires onCheckedChanged. So framentManager and the map
		// entry must already be set up.
		findViewById(R.id.garide_all).performClick();
		WindowManager vm = getWindowManager();
		Display d = vm.getDefaultDisplay();
		width = d.getWidth();
	}
	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}
}
