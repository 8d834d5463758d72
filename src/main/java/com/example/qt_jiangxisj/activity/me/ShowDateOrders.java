/*
 * Shows the static layout for today's order count under a titled bar. onCreate only sets up the
 * back button and title, loads no data, and the back button finishes the activity.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_me_showdata_orders)
public class ShowDateOrders extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("今日订单数");
    }
    @Event(R.id.backBut)
    private void backEvent(View view){
        finish();
    }
}
