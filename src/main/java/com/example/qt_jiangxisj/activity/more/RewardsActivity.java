/*
 * Shows the earned-rewards screen, a fixed layout that sets its title in onCreate and loads no
 * data.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_more_reward)
public class RewardsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("已获得奖励");
    }

    /**
     * xUtils binds this to the title bar's back view, and tapping it closes the screen.
     */
    @Event(R.id.title_bar_back_home)
    private void backEvent(View v) {
        finish();
    }
}
