/*
 * Shows a three-page swipeable intro before login. onCreate builds three full-screen LinearLayouts
 * in code, puts them in order into list, and hands that list to the inner pagerAdpd adapter, which
 * the ViewPager uses to add and remove those same View objects as pages. Only the third page has a
 * button. Pressing it opens LoginActivity and finishes this activity.
 */
package com.example.qt_jiangxisj.activity.Grabsingle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.other.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 此页面只显示初次使用软件的时候进行使用，也可以自己定义实现
 *
 */
public class GuidePage extends Activity {

    ViewPager guide_viewpager;
    List<View> list = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pager);
        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);

        // One LayoutParams object is shared by all three pages so that each fills the ViewPager.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //测试值：可以设置自己的图片和宽高
        LinearLayout lin1 = new LinearLayout(getApplicationContext());
        lin1.setLayoutParams(lp);
        lin1.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_bright));

        //测试值：可以设置自己的图片和宽高
        LinearLayout lin2 = new LinearLayout(getApplicationContext());
        lin2.setLayoutParams(lp);
        lin2.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));

        //测试值：可以设置自己的图片和宽高
        LinearLayout lin3 = new LinearLayout(getApplicationContext());
        lin3.setLayoutParams(lp);
        lin3.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_dark));
        // BOTTOM gravity plus horizontal CENTER puts the only child, the start button, at the
        // bottom middle of the last page.
        lin3.setGravity(Gravity.BOTTOM);
        lin3.setHorizontalGravity(Gravity.CENTER);
        // LayoutParams sizes are in pixels, so the button is 400 px wide and sits 80 px above the
        // bottom edge on any screen density.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.bottomMargin = 80;
        Button button = new Button(getApplicationContext());

        button.setText("点击开始体验");
        button.setLayoutParams(llp);
        lin3.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            // 此按钮用来设置跳转之后的页面
            @Override
            public void onClick(View arg0) {
                Intent to = new Intent();
                to.setClass(GuidePage.this, LoginActivity.class);
                startActivity(to);
                // Finishing here keeps Back on the login screen from returning to the intro.
                finish();
            }
        });

        list.add(lin1);
        list.add(lin2);
        list.add(lin3);
        pagerAdpd pager = new pagerAdpd(list);
        guide_viewpager.setAdapter(pager);

    }

    /**
     * Adapter over a fixed list of ready-made Views. Pages are never inflated or recycled; the
     * same three objects move in and out of the container.
     */
    class pagerAdpd extends PagerAdapter {

        List<View> lview;

        public pagerAdpd(List<View> lv) {
            lview = lv;
        }

        @Override
        public int getCount() {// 获取条目个数
            // Page count equals the list size, 3 here, so the pager stops at the button page.
            return lview.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // 判断instantiateItem返回的相应的object是否为当前这个view
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the passed object; both point to the same View
            // because instantiateItem returns the view itself.
            container.removeView(lview.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(lview.get(position));

            // The page View doubles as its key, which is why isViewFromObject can compare by
            // identity.
            return lview.get(position);
        }

    }

}
