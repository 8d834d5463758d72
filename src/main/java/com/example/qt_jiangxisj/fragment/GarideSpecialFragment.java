/*
 * Loads no data of its own. Its layout and click bindings come from xUtils annotations, and its
 * two buttons open ShowBillActivity and ShowRunwActivity through BaseFragment.goActivity.
 */
package com.example.qt_jiangxisj.fragment;

import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.more.ShowBillActivity;
import com.example.qt_jiangxisj.activity.more.ShowRunwActivity;
import com.example.qt_jiangxisj.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_fra_special)
public class GarideSpecialFragment extends BaseFragment {

    /**
     * Only defers to the base class. Nothing is fetched or shown dynamically.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Event(R.id.show_bill)
    private void ShowAEven(View v) {

        goActivity(ShowBillActivity.class);

    }

    @Event(R.id.show_runw)
    private void ShowREven(View v) {

        goActivity(ShowRunwActivity.class);

    }


}
