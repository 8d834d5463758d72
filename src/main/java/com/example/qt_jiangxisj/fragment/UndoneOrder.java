/*
 * Lists the driver's unfinished orders, following the same flow as the history list. It posts a
 * to-do request with the shared driver code, and on retNum "0" swaps in the parsed rows and a new
 * UndoneListAdapter; otherwise it toasts retMsg. Tapping a row opens OrderdetailItem with that
 * order's code and flag 0, then finishes the hosting activity.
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
import com.example.qt_jiangxisj.adapter.me.UndoneListAdapter;
import com.example.qt_jiangxisj.base.BaseFragment;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.fragment.ToDoOrderHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_undoneorder)
public class UndoneOrder extends BaseFragment {


    @ViewInject(R.id.undonelist)
    private ListView undonelist;

    private UndoneListAdapter adapter;

    /**
     * Empty until a successful response replaces it. Item positions index into this list, which is
     * the same list the adapter displays.
     */
    List<Map<String, String>> dates = new ArrayList<Map<String, String>>();


    @Event(R.id.undoneOrderLinera)
    private void EvenLineras(View v) {
        // Only logs; the click has no other effect.
        Log.e("===========", "Whats");
    }


    @Event(value = R.id.undonelist, type = AdapterView.OnItemClickListener.class)
    private void listCommunityEvent(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
        Intent intent = new Intent(getActivity(), OrderdetailItem.class);

        String code = dates.get(arg2).get("order_code").toString();
        intent.putExtra("code", code);
        // HistoryOrder sends 1 for this extra, so 0 marks an order opened from the unfinished
        // list.
        intent.putExtra("ordel_co", 0);
        startActivity(intent);
        // Finishing the host activity removes it from the back stack, so pressing back in the
        // detail screen does not return here.
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Http();
    }

    private void Http() {

        HttpHelper http = new HttpHelper();
        ToDoOrderHttp orderhttp = new ToDoOrderHttp();
        orderhttp.setDriverCode(MyApplication.userData.getDriverCode());

        http.setCallback(new HttpCallback(getActivity()) {

            @Override
            public void onSuccess(JSONObject arg0) {
                super.onSuccess(arg0);

                // Matches only a String "0", because opt returns the raw Object.
                if (arg0.opt("retNum").equals("0")) {
                    Resolve resolve = new Resolve(arg0);
                    List<Map<String, String>> data = resolve.getData();
                    dates = data;

                    // A fresh adapter is created on each success. Setting it on the ListView is
                    // enough to show the new rows.
                    adapter = new UndoneListAdapter(getContext(), data);
                    undonelist.setAdapter(adapter);
                } else {
                    Toast.makeText(getContext(),
                            " " + arg0.optString("retMsg"), Toast.LENGTH_SHORT).show();
                }

            }
        });

        http.doHttp(ActionCode.ACTION_UNORDER_LIST, orderhttp);
    }

}
