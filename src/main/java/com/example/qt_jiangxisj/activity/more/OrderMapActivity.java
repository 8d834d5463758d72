/*
 * Shows the order map by inflating its own layout and handing the inherited mAMapNaviView to the
 * MapActivity base, which listens for its callbacks.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.example.qt_jiangxisj.R;

public class OrderMapActivity extends MapActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_order_map);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.order_map);
        // The navigation view needs onCreate with the saved state before it is used.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }
}
