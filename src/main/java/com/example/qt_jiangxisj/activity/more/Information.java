/*
 * Serves as the menu of the information query screen. Each button opens one sub-screen through
 * goActivity, and every one except the score query is followed by the same slide animation.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * @function 信息查询页面
 */
@ContentView(R.layout.activity_more_information)
public class Information extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null);
		setTitleBarText("信息查询");
	}

	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}

	@Event(R.id.Mas_garide)
	private void MasGarideEven(View v) {
		// overridePendingTransition only takes effect right after the activity start, so it must
		// follow goActivity.
		goActivity(GarideActivity.class);
		//页面跳转动画
		overridePendingTransition(R.anim.activity_intent_five_to,
		R.anim.activity_intent_five_from);
	}

	@Event(R.id.Mas_reward)
	private void MasRward(View v) {
		// Opens the rewards screen with the same transition pair as the others.
		goActivity(RewardsActivity.class);
		overridePendingTransition(R.anim.activity_intent_five_to,
				R.anim.activity_intent_five_from);
	}

	@Event(R.id.honor)
	private void honorEvent(View view) {
		// Opens the honor ranking list.
		goActivity(HonorActivity.class);
		overridePendingTransition(R.anim.activity_intent_five_to,
				R.anim.activity_intent_five_from);
	}
	@Event(R.id.service)
	private void serviceEvent(View view) {
		// Opens the service evaluation screen.
		goActivity(ServiceEvaluation.class);
		overridePendingTransition(R.anim.activity_intent_five_to,
				R.anim.activity_intent_five_from);
	}

	@Event(R.id.base)
	private void baseEvent(View view) {
		// Opens the revenue-share and withdrawal rules screen.
		goActivity(LayeredActivity.class);
		overridePendingTransition(R.anim.activity_intent_five_to,
				R.anim.activity_intent_five_from);
	}

}
