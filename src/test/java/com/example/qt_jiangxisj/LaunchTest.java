/*
 * Runs a first launch through the three-page guide to the login screen, then launches again and
 * expects login at once. The second launch is expected to skip the guide, so the two launches must
 * stay in this order.
 */
package com.example.qt_jiangxisj;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.qt_jiangxisj.activity.Grabsingle.GuidePage;
import com.example.qt_jiangxisj.activity.other.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunShowsThreeGuidePagesThenLoginAndLaterRunsGoStraightToLogin() {
        GuidePage guide = (GuidePage) launch();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages counted above; the idle lets the pager lay that
        // page out before its children are read.
        pager.setCurrentItem(2);
        idle();
        // The pager's last child is taken as the page just laid out, and that page's first child
        // as its start button.
        ViewGroup last = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        Button start = (Button) last.getChildAt(0);
        assertEquals("点击开始体验", start.getText().toString());
        start.performClick();
        next(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());

        Activity again = launch();
        assertEquals(LoginActivity.class, again.getClass());
    }
}
