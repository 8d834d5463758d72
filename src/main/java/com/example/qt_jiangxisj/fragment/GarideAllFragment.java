/*
 * Shows the driver's total order count and total turnover for a date window that starts as today
 * and the seven days before it. The left and right buttons shift the window by eight days. Each
 * shift formats the two dates, writes them as "earlier/later" into the date label, and posts a
 * results request carrying the driver code from the shared MyApplication.userData. A successful
 * callback then fills the count and turnover views from retData. Two further buttons open the bill
 * and runw screens.
 */
package com.example.qt_jiangxisj.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.more.ShowBillActivity;
import com.example.qt_jiangxisj.activity.more.ShowRunwActivity;
import com.example.qt_jiangxisj.base.BaseFragment;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.fragment.GarideAllHttp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fra_all)
public class GarideAllFragment extends BaseFragment {


    @ViewInject(R.id.fra_all_date)
    TextView all_date;

    @ViewInject(R.id.always_singular)
    TextView singular;

    @ViewInject(R.id.all_water)
    TextView water;

    /**
     * The day offsets from today of the window's later and earlier ends. They start 7
     * apart (0 and -7), so each window covers 8 calendar dates inclusive.
     */
    int endOffset;

    int startOffset = -7;

    String time1;
    String time2;

    GarideAllHttp garideAllHttp = new GarideAllHttp();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String time1 = time(0);
        String time2 = time(-7);
        init(time1, time2);
    }

    /**
     * Adds i days to the current date, with negative values going back, and formats the result as
     * yyyy-MM-dd. Calendar.add carries over month and year boundaries.
     */
    private String time(int i) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, i);
        Date monday = c.getTime();
        String preMonday = sdf.format(monday);

        return preMonday;
    }

    @Event(R.id.ivc_left)
    private void leftEvent(View v) {

        // Moving both ends by 8 keeps them 7 apart, so windows sit side by side without overlap.
        // The first click turns offsets (0, -7) into (-8, -15), and -8 is the day just before -7.
        endOffset -= 8;
        startOffset -= 8;
        String time1 = time(endOffset);
        String time2 = time(startOffset);

        init(time1, time2);
    }

    @Event(R.id.ivc_right)
    private void rightEvent(View v) {

        // The mirror of leftEvent, with no upper limit, so repeated clicks can move the window
        // past today.
        endOffset += 8;
        startOffset += 8;
        String time1 = time(endOffset);
        String time2 = time(startOffset);

        init(time1, time2);
    }

    private void init(String time1, String time2) {

        // time2 holds the start-offset date, so the label shows the earlier date first.
        String time = time2 + "/" + time1;

        all_date.setText(time);

        garideAllHttp.setDrivercode(MyApplication.userData.getDriverCode());
        // endtime1 receives the earlier date and endtime2 the later one.
        garideAllHttp.setEndtime1(time2);
        garideAllHttp.setEndtime2(time1);

        HttpHelper http = new HttpHelper();

        http.setCallback(new HttpCallback(getContext()) {

            @Override
            public void onSuccess(JSONObject arg0) {

                super.onSuccess(arg0);
                // Checked after super.onSuccess has handled the response. On failure the views
                // keep their previous text.
                if (isJsonSuccess) {
                    DataHandle(arg0);
                }
            }
        });

        http.doHttp(ActionCode.ACTION_RESULTS, garideAllHttp);

    }

    private void DataHandle(JSONObject jsonObject) {
        try {
            JSONObject json = jsonObject.getJSONObject("retData");
            singular.setText(json.getString("总单数"));

            // A turnover of "None" is shown as a placeholder; any other value gets a ¥ prefix. A
            // missing key makes getString throw JSONException, which is caught here, so the views
            // stay as they were.
            if (json.getString("总流水").equals("None")) {
                water.setText("暂无流水");
            } else {
                water.setText("￥" + json.getString("总流水"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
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
