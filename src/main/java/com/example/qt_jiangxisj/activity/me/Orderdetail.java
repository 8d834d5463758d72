/*
 * Hosts two order-list fragments under a radio-button tab bar, keyed by the ids of the radio
 * buttons that select them. onCreate shows the first fragment and records it as mTempFragment.
 * Each later checked change begins a fresh transaction, and Switch hides the current fragment and
 * then adds or re-shows the chosen one, so neither fragment is recreated.
 */
package com.example.qt_jiangxisj.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.fragment.HistoryOrder;
import com.example.qt_jiangxisj.fragment.UndoneOrder;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_me_orderdetail)
public class Orderdetail extends FragmentActivity {
	@ViewInject(R.id.title) private TextView title;
	@ViewInject(R.id.de_OrderGroup) private RadioGroup de_OrderGroup;
	@ViewInject(R.id.de_UndoneOrder) private RadioButton de_UndoneOrder;
	@ViewInject(R.id.de_HistoryOrder) private RadioButton de_HistoryOrder;
	private FragmentManager manager;
	/**
	 * A committed transaction cannot be reused, so a new one is begun before each Switch.
	 */
	private FragmentTransaction transaction;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Fragment> mapfragment = new HashMap<Integer, Fragment>();
	private Fragment mTempFragment;
	private TextView HeadTitle;
	private View HeadView;
	int id;
	Context context;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		x.view().inject(this);
		title.setText("\u8ba2\u5355");
		
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();

		// Keys are the radio button ids, so the checkedId from the group picks the fragment
		// directly.
		mapfragment.put(R.id.de_UndoneOrder, new UndoneOrder());
		mapfragment.put(R.id.de_HistoryOrder, new HistoryOrder());
		
		// show the same instance that the tab switch later hides
		transaction.replace(R.id.replaceOrderLine, mapfragment.get(R.id.de_UndoneOrder)).commit();
		mTempFragment = mapfragment.get(R.id.de_UndoneOrder);
		
	}
	
	@Event(value = R.id.de_OrderGroup,type = RadioGroup.OnCheckedChangeListener.class)
	private void  onCheckedChanged(RadioGroup group, int checkedId){
		transaction = manager.beginTransaction();
		Switch(mapfragment.get(checkedId));
	}

private void Switch(Fragment fragment){
		
		// Re-selecting the visible tab does nothing. For example, the first tap on the second tab
		// adds it, and tapping the first tab then shows it because onCreate already added it.
		if (fragment != mTempFragment) {
			if(!fragment.isAdded()){// add the fragment only if it has not been added yet
				transaction.hide(mTempFragment).add(R.id.replaceOrderLine, fragment).commit();
			}else{
				transaction.hide(mTempFragment).show(fragment).commit();
			}
			mTempFragment = fragment;
		}
	}
	
	@Event(R.id.iv_back) private void backEvent(View view){
		finish();
	}

	
}
