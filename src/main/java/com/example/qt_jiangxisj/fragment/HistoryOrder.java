/*
 * Lists the driver's past orders. When the view is created, it posts an order-list request with
 * the driver code from MyApplication.userData. A retNum of "0" replaces dates with the rows parsed
 * by Resolve and binds a new HistoryListAdapter to them; any other result shows retMsg in a toast.
 * Tapping a row opens OrderdetailItem with that row's order_code, and the current screen stays in
 * the back stack.
 */
package com.example.qt_jiangxisj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.me.OrderdetailItem;
import com.example.qt_jiangxisj.adapter.me.HistoryListAdapter;
import com.example.qt_jiangxisj.base.BaseFragment;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.OrderListHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_historyorder)
public class HistoryOrder extends BaseFragment {

    @ViewInject(R.id.historyOrder)
    private ListView historyOrder;

    private HistoryListAdapter adapter;

    /**
     * Starts empty, so taps before the first response have no rows to hit. Each success replaces
     * the list rather than appending to it.
     */
    List<Map<String, String>> dates = new ArrayList<Map<String, String>>();

    @Event(R.id.historyOrderLinera)
    private void EvenLinera(View v) {
        // Only writes a log line; it has no other effect.
        Log.e("===========", "What Mean");
    }


    @Event(value = R.id.historyOrder, type = AdapterView.OnItemClickListener.class)
    private void listCommunityEvent(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
        Intent intent = new Intent(getActivity(), OrderdetailItem.class);
        // arg2 is the tapped position. It lines up with dates because the adapter was built from
        // the same list.
        String code = dates.get(arg2).get("order_code").toString();
        intent.putExtra("code", code);
        // UndoneOrder passes 0 for this same extra, so the detail screen can tell the two sources
        // apart.
        intent.putExtra("ordel_co", 1);
        startActivity(intent);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Http();
    }

    private void Http() {

        HttpHelper http = new HttpHelper();
        OrderListHttp orderhttp = new OrderListHttp();
        orderhttp.setDriverCode(MyApplication.userData.getDriverCode());

        http.setCallback(new HttpCallback(getActivity()) {

            @Override
            public void onSuccess(JSONObject arg0) {
                super.onSuccess(arg0);

                // opt returns an Object, so this matches only when the server sends the string
                // "0"; a numeric 0 would be an Integer and fail equals.
                if (arg0.opt("retNum").equals("0")) {
                    Resolve resolve = new Resolve(arg0);
                    List<Map<String, String>> data = resolve.getData();
                    dates = data;
                    // A new adapter is built for each response rather than updating an existing
                    // one.
                    adapter = new HistoryListAdapter(getActivity(), data);
                    historyOrder.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(),
                            " " + arg0.optString("retMsg"), Toast.LENGTH_SHORT).show();
                }


            }
        });

        http.doHttp(ActionCode.ACTION_ORDER_LIST, orderhttp);

    }
}
