/*
 * Shows the driver's notification list from the server, lets the driver open one message, and lets
 * the driver clear all of them. onCreate sets up the title bar and calls http(), which sends the
 * driver code under ACTION_MESSAGE. On a successful response, DataHandle parses the rows into the
 * shared data field and binds a new MassageAdapter to the list. Item clicks read the message keys
 * from those same data rows. The "清空" title button asks for confirmation before it sends
 * ACTION_EMPTY.
 */
package com.example.qt_jiangxisj.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.me.MessageDetailsActivity;
import com.example.qt_jiangxisj.adapter.more.MassageAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.more.MessageEmptyHttp;
import com.example.qt_jiangxisj.http.more.MessageHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
	通知消息
 */
@ContentView(R.layout.activity_more_massage)
public class MessageActivity extends BaseActivity {


    /**
     * Holds the rows from the last successful load and is null before that. The click handler
     * indexes it by list position.
     */
    public ArrayList<Map<String, String>> data;
    @ViewInject(R.id.massage_list)
    ListView listView;
    MassageAdapter adapter;

    /**
     * The position works as an index into data only because the adapter was built over that same
     * list. Each row must carry the information_code and message_title keys.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.massage_list)
    private void listCommunityEvent(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        String codeNumber = data.get(position).get("information_code").toString();
        String codeTitle = data.get(position).get("message_title").toString();

        intent.putExtra("information_code", codeNumber);
        intent.putExtra("message_title", codeTitle);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("消息通知");
        initTitleSubheadBut("清空");

        http();
    }

    /**
     * MyApplication.userData must already hold the logged-in driver. The list is bound only when
     * isJsonSuccess is true after the base onSuccess has run, and otherwise the screen keeps
     * whatever it showed before.
     */
    private void http() {
        MessageHttp messageHttp = new MessageHttp();
        messageHttp.setDriverCode(MyApplication.userData.getDriverCode());
        HttpHelper httpHelper = new HttpHelper();

        httpHelper.setCallback(new HttpCallback(getApplicationContext()) {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                if (isJsonSuccess) {
                    DataHandle(json);
                }
            }
        });
        httpHelper.doHttp(ActionCode.ACTION_MESSAGE, messageHttp);
    }

    @Event(R.id.title_bar_back_home)
    private void backEvent(View view) {
        finish();
    }

    @Event(R.id.title_bar_subhead_bar)
    private void subheadTitleEvent(View v) {
        Digs();
    }

    /**
     * Only the positive button sends the clear request, and the negative button just closes the
     * dialog. A successful clear only shows a toast: data and the list are left as they were, so
     * the old messages stay on screen.
     */
    private void Digs() {
        new AlertDialog.Builder(this).setTitle("是否清空消息通知！")
                .setPositiveButton("确认清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MessageEmptyHttp messageEmptyHttp = new MessageEmptyHttp();
                        messageEmptyHttp.setDriverCode(MyApplication.userData.getDriverCode());
                        HttpHelper httpHelper = new HttpHelper();
                        httpHelper.setCallback(new HttpCallback(getApplicationContext()) {
                            @Override
                            public void onSuccess(JSONObject json) {
                                super.onSuccess(json);
                                if (isJsonSuccess) {
                                    toastMsg("清空成功！");
                                }
                            }
                        });
                        httpHelper.doHttp(ActionCode.ACTION_EMPTY, messageEmptyHttp);
                    }
                }).setNegativeButton("取消清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Each call replaces data and creates a new adapter instead of updating the old one, which
     * keeps item clicks aligned with what is shown.
     */
    private void DataHandle(JSONObject jsonObject) {
        //显示数据
        Resolve resolve = new Resolve(jsonObject);
        data = resolve.getData();
        adapter = new MassageAdapter(this, data);
        listView.setAdapter(adapter);
    }
}
