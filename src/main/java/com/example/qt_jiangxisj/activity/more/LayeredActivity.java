/*
 * Shows the revenue-share and withdrawal rules as two sections that each toggle open or shut. Two
 * string flags track the state: "true" means shut, and any other value means open. onCreate hides
 * both sections to start. rulesEvent toggles the fee breakdown and swaps the arrow image.
 * withdrawalEvent toggles the withdrawal lines, date and prompt.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分成提现规则
 */
@ContentView(R.layout.activity_more_layered)
public class LayeredActivity extends BaseActivity {
	@ViewInject(R.id.layout_additional) LinearLayout additional;
	@ViewInject(R.id.layout_car) LinearLayout car;
	@ViewInject(R.id.layout_premium) LinearLayout premium;
	@ViewInject(R.id.layout_other) LinearLayout other;
	@ViewInject(R.id.text_income) TextView income;
	@ViewInject(R.id.text_cost) TextView cost;
	@ViewInject(R.id.text_lines) TextView lines;
	@ViewInject(R.id.text_date) TextView date;
	@ViewInject(R.id.text_prompt) TextView prompt;
	@ViewInject(R.id.layered_table) LinearLayout tablebtn;
	@ViewInject(R.id.Img_layered) ImageView Img_layered;
	/**
	 * type drives the rules section, and logo drives the withdrawal section. Any value other than
	 * "true", including the "float" set below, counts as open.
	 */
	private String type = "true";
	private String logo = "true";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBackBut(null); 
		setTitleBarText("分成提现规则");
		// Both flags start as "true", so the screen opens with both sections shut.
		if(type.equals("true")){
			tablebtn.setVisibility(View.GONE);
			car.setVisibility(View.GONE);
			premium.setVisibility(View.GONE);
			additional.setVisibility(View.GONE);
			other.setVisibility(View.GONE);
			income.setVisibility(View.GONE);
			cost.setVisibility(View.GONE);
			// A right-pointing image marks a shut section, and the top image marks an open one.
			Img_layered.setImageDrawable(getResources().getDrawable(R.drawable.layered_right));
		}
		if(logo.equals("true")){
			lines.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			prompt.setVisibility(View.GONE);
		}
	}
	@Event(R.id.backEvent)
	private void backEvent(View view) {
		finish();
	}
	@Event(R.id.layered_rules)
	private void rulesEvent(View view) {
		// Shut shows all seven rule views and the top arrow. Open hides them all and sets the
		// right arrow again, so the views and the flag stay in step.
		if(type.equals("true")){
			type = "float";
			tablebtn.setVisibility(View.VISIBLE);
			car.setVisibility(View.VISIBLE);
			premium.setVisibility(View.VISIBLE);
			additional.setVisibility(View.VISIBLE);
			other.setVisibility(View.VISIBLE);
			income.setVisibility(View.VISIBLE);
			cost.setVisibility(View.VISIBLE);
			Img_layered.setImageDrawable(getResources().getDrawable(R.drawable.layered_top));
		}else{
			type = "true";
			tablebtn.setVisibility(View.GONE);
			car.setVisibility(View.GONE);
			premium.setVisibility(View.GONE);
			additional.setVisibility(View.GONE);
			other.setVisibility(View.GONE);
			income.setVisibility(View.GONE);
			cost.setVisibility(View.GONE);
			Img_layered.setImageDrawable(getResources().getDrawable(R.drawable.layered_right));
		}
	}
	@Event(R.id.layered_withdrawal)
	private void withdrawalEvent(View view) {
		// The withdrawal section has no arrow image; only the three text views change.
		if(logo.equals("true")){
			logo = "float";
			lines.setVisibility(View.VISIBLE);
			date.setVisibility(View.VISIBLE);
			prompt.setVisibility(View.VISIBLE);
		}else{
			logo = "true";
			lines.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			prompt.setVisibility(View.GONE);
		}
	}
}
