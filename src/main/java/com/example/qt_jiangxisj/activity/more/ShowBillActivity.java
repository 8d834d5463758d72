/*
 * Queries the driver's completed-order counts over eight-day windows. onCreate loads the window
 * ending yesterday. The left and right arrows move both offsets by 8 days and call init. init
 * shows the gif, labels the range start/end, fills the shared request and sends ACTION_BILL.
 * retNum 0 binds the parsed rows, 1 shows a single placeholder row, and any other value only
 * toasts retMsg. Refresh reloads from the current offsets.
 */
package com.example.qt_jiangxisj.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.ListViews;
import com.example.qt_jiangxisj.adapter.ShowBillAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.ShowBillHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
    单数查询
 */
@ContentView(R.layout.activity_more_showbill)
public class ShowBillActivity extends BaseActivity {



    public ArrayList<Map<String, String>> data;
    ShowBillAdapter showBillAdapter;
    @ViewInject(R.id.show_list)
    private ListViews show_list;

    @ViewInject(R.id.showbill_date)
    private TextView show_date;
    GifView gif;
    @ViewInject(R.id.refresh)
    private TextView refresh;
    @ViewInject(R.id.scroll)
    private ScrollView scroll;

    /**
     * Day offsets from today for the end and start of the shown range. They always differ
     * by 7, so each page covers 8 days inclusive, from -8 to -1 at first.
     */
    int endOffset = -1;
    int startOffset = -8;

    /**
     * The activity reuses this one request object. Each init overwrites the driver code and both
     * dates before it sends.
     */
    ShowBillHttp showBillHttp = new ShowBillHttp();

    /**
     * Range of the first load. leftEvent and rightEvent use locals of the same names, so these
     * fields never change; refresh reloads the range of the offsets endOffset and startOffset.
     */
    String time1, time2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("单数查询");
        // Starts the page at the top of the scroll view.
        scroll.smoothScrollTo(0, 0);
        gif = (GifView) findViewById(R.id.gif);
        gif.setGifImage(R.drawable.cart);
        gif.setGifImageType(GifView.GifImageType.COVER);

        time1 = time(-1);
        time2 = time(-8);
        init(time1, time2);
    }

    @Event(R.id.refresh)
    private void refreshEvent(View view) {
        init(time(endOffset), time(startOffset));
    }

    /**
     * The parameters hide the fields of the same names: time1 is the end date and time2 is the
     * start date.
     */
    private void init(String time1, String time2) {
        gif.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        String time = time2 + "/" + time1;
        show_date.setText(time);
        showBillHttp.setDriverCode(MyApplication.userData.getDriverCode());
        showBillHttp.setBeginTime(time2);
        showBillHttp.setEndTime(time1);
        HttpHelper http = new HttpHelper();
        http.setCallback(new HttpCallback(getApplicationContext()) {
            // 请求出错
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refresh.setText("网络连接异常，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                scroll.setVisibility(View.GONE);
            }

            // 取消操作
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                refresh.setText("网络连接取消，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                scroll.setVisibility(View.GONE);
            }

            // 请求成功时,回调
            @Override
            public void onSuccess(JSONObject json) {
                gif.setVisibility(View.GONE);
                // The scroll view appears on every success. In the last branch it keeps the
                // previous list, and only the toast reports retMsg.
                scroll.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (json.optString("retNum").equals("0")) {
                    DataHandle(json,json.optString("retNum"));
                } else if (json.optString("retNum").equals("1")) {
                    // Builds one row holding the no-orders message. The loop runs once, and the
                    // adapter receives retNum "1" as its type.
                    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    Map<String, String> map = new HashMap<String, String>();
                    for(int i = 0; i < 1; i++) {
                        map.put("dataString", "这段时间账号没有已完成的订单！");
                        list.add(map);
                    }
                    showBillAdapter = new ShowBillAdapter(getApplicationContext(), list, json.optString("retNum"));
                    show_list.setAdapter(showBillAdapter);
                    showBillAdapter.notifyDataSetInvalidated();
                } else {
                    String mmm = json.optString("retMsg");
                    Toast.makeText(getApplicationContext(), "" + mmm, Toast.LENGTH_SHORT).show();

                }
            }
        });
        http.doHttp(ActionCode.ACTION_BILL, showBillHttp);
    }

    private void DataHandle(JSONObject jsonObject, String type) {
        Resolve resolve = new Resolve(jsonObject);
        data = resolve.getData();
        showBillAdapter = new ShowBillAdapter(getApplicationContext(), data, type);
        show_list.setAdapter(showBillAdapter);
    }


    /**
     * Returns today moved by i days as yyyy-MM-dd, and Calendar.add rolls over month and year
     * ends. For example, i = -8 on the 5th of a month gives a date in the previous month.
     */
    private String time(int i) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, i);
        Date monday = c.getTime();
        String preMonday = sdf.format(monday);
        return preMonday;
    }


    @Event(R.id.show_left)
    private void leftEvent(View v) {
        // Offsets -1/-8 become -9/-16, so the new window ends the day before the old one began,
        // with no gap or overlap.
        endOffset -= 8;
        startOffset -= 8;
        String time1 = time(endOffset);
        String time2 = time(startOffset);
        init(time1, time2);
    }

    @Event(R.id.show_right)
    private void rightEvent(View v) {
        // Moves forward 8 days. There is no upper limit, so windows after today can be requested.
        endOffset += 8;
        startOffset += 8;
        String time1 = time(endOffset);
        String time2 = time(startOffset);
        init(time1, time2);
    }


    @Event(R.id.title_bar_back_home)
    private void backEvent(View view) {
        finish();
    }
}
