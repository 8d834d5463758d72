/*
 * Shows the driver's service evaluations one calendar month at a time. onCreate sets years and
 * month to the current month and calls Date. Date updates the label and the left arrow, then runs
 * Http. The arrow buttons step the month with a year wrap, and the refresh text re-runs Date. Http
 * asks for the whole month and switches among the loading gif, the list container and the retry
 * text depending on the outcome.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.more.EvaluationAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.more.ServiceEvaluationHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务评价
 */
@ContentView(R.layout.activity_more_serviceevaluation)
public class ServiceEvaluation extends BaseActivity {

    private EvaluationAdapter adapter;
    private ArrayList<Map<String, String>> data;
    @ViewInject(R.id.evaluation_date)
    private TextView evaluation_date;
    @ViewInject(R.id.evaluation_list)
    private ListView evaluation_list;
    GifView gif;
    @ViewInject(R.id.refresh)
    private TextView refresh;
    @ViewInject(R.id.more_left)
    private LinearLayout more_left;
    @ViewInject(R.id.more_right)
    private LinearLayout more_right;
    @ViewInject(R.id.linearLayout)
    private LinearLayout linearLayout;

    /**
     * years and month together hold the month being shown, with month kept in 1..12. Every arrow
     * tap and every refresh reads them.
     */
    private int years;// 获得年
    private int month;// 获得月

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("服务评价");

        gif = (GifView) findViewById(R.id.gif);
        gif.setGifImage(R.drawable.cart);
        gif.setGifImageType(GifView.GifImageType.COVER);

        Calendar ca = Calendar.getInstance();
        years = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1..12 month used in the label and
        // the request.
        month = month + 1;// 获取当前月份
        // The list is disabled, so its rows do not react to taps.
        evaluation_list.setEnabled(false);
        Date();
    }

    @Event(R.id.more_right)
    private void rightEvent(View v) {
        // At month 12 a tap moves to month 1 of the next year. There is no upper bound, so months
        // after the current one can be requested.
        if (month < 12) {
            month++;
        } else if (month == 12) {
            month = 1;
            years++;
        }
        Date();
    }

    @Event(R.id.more_left)
    private void leftEvent(View v) {
        // At month 1 a tap moves to month 12 of the previous year.
        if (month > 1) {
            month--;
        } else if (month == 1) {
            month = 12;
            years--;
        }
        Date();
    }

    private void Date() {
        // The left arrow disappears at the code's earliest month, which stops further backward
        // steps by tap. Any other month shows it again.
        if (years == 2016 && month == 1) {
            more_left.setVisibility(View.GONE);
        } else {
            more_left.setVisibility(View.VISIBLE);
        }
        evaluation_date.setText(years + "年" + month + "月");
        Http();
    }

    @Event(R.id.refresh)
    private void refreshEvent(View view) {
        Date();
    }

    private void Http() {
        gif.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        ServiceEvaluationHttp serviceEvaluationHttp = new ServiceEvaluationHttp();
        serviceEvaluationHttp.setDriverCode(MyApplication.userData.getDriverCode());
        // Months below 10 get a leading zero so both dates are yyyy-MM-dd. The day needs no
        // padding because a month's last day is always 28 or more. For month 2 in a leap year,
        // begin is -02-01 and end is -02-29.
        if (month < 10) {
            serviceEvaluationHttp.setBeginTime(years + "-0" + month + "-01");
            Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
            // 所选月份的最后一天
            aCalendar.set(years, month - 1, 1);
            int day = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            serviceEvaluationHttp.setEndTime(years + "-0" + month + "-" + day);
        } else {
            serviceEvaluationHttp.setBeginTime(years + "-" + month + "-01");
            Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
            aCalendar.set(years, month - 1, 1);
            int day = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            serviceEvaluationHttp.setEndTime(years + "-" + month + "-" + day);
        }
        HttpHelper http = new HttpHelper();
        // These overrides do not call super, so only this screen's retry text reports errors and
        // cancellations.
        http.setCallback(new HttpCallback(getApplicationContext()) {
            // 请求出错
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refresh.setText("网络连接异常，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }

            // 取消操作
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                refresh.setText("网络连接取消，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }

            // 请求成功时,回调
            @Override
            public void onSuccess(JSONObject json) {
                gif.setVisibility(View.GONE);
                // The list container is shown before the branch runs, and the last branch hides it
                // again.
                linearLayout.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // retNum 0 carries rows, and 1 shows a single placeholder row. Any other value
                // shows retMsg as the retry text in place of the list.
                if (json.optString("retNum").equals("0")) {
                    DataHandle(json,"0");
                } else if (json.optString("retNum").equals("1")) {
                    DateHandleOther("1");
                } else {
                    Log.e("==",json.optString("retMsg"));
                    refresh.setText(json.optString("retMsg") + "，请点击重试！");
                    refresh.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);

                }
            }
        });
        http.doHttp(ActionCode.ACTION_EVALUATION, serviceEvaluationHttp);
    }

    /**
     * Builds a one-row list holding the no-records message. The loop runs once, and type "1" tells
     * the adapter to draw that placeholder row.
     */
    private void DateHandleOther(String type) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        for(int i = 0; i < 1; i++) {
            map.put("dataString", "本时间段没有用户评价记录！");
            list.add(map);
        }
        adapter = new EvaluationAdapter(getApplicationContext(), list,type);
        evaluation_list.setAdapter(adapter);
    }

    /**
     * Resolve turns the response into rows. Type "0" makes the adapter draw them as evaluation
     * entries, and each call replaces both data and the adapter.
     */
    private void DataHandle(JSONObject jsonObject,String type) {
        Resolve resolve = new Resolve(jsonObject);
        data = resolve.getData();
        adapter = new EvaluationAdapter(getApplicationContext(), data, type);
        evaluation_list.setAdapter(adapter);
    }

    @Event(R.id.title_bar_back_home)
    private void backEvent(View view) {
        finish();
    }
}
