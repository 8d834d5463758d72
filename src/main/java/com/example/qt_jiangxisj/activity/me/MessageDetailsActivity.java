/*
 * Shows one message. onCreate sets the title bar and calls SetMessageDetails, which sends the
 * driver code and the "information_code" extra under ACTION_MESSAGEDETAILS. On retNum "0" the
 * title comes from the "message_title" extra, the body from retData and the time from retMsg.
 * Otherwise retMsg is shown as a toast.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.MessageDetailsHttp;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息详情细节
 *
 */
@ContentView(R.layout.activity_messagedetails_item)
public class MessageDetailsActivity extends BaseActivity {
    @ViewInject(R.id.messagedetails_title)
    private TextView message_title;
    @ViewInject(R.id.messagedetails_time)
    private TextView message_time;
    @ViewInject(R.id.messagedetails_content)
    private TextView message_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("消息详情");
        SetMessageDetails();
    }

    @Event(R.id.imagebtn_back)
    private void baskEvent(View v) {
        finish();
    }

    // 显示数据
    private void SetMessageDetails() {
        HttpHelper http = new HttpHelper();
        MessageDetailsHttp mess = new MessageDetailsHttp();
        mess.setDriver_code(MyApplication.userData.getDriverCode());
        // Both extras come from the launching Intent; without "information_code" the request
        // carries null.
        mess.setInformation_code(getIntent().getStringExtra("information_code"));
        http.setCallback(new HttpCallback(getApplicationContext()) {
            @Override
            public void onSuccess(JSONObject arg0) {
                super.onSuccess(arg0);
                if (arg0.opt("retNum").equals("0")) {
                    message_title.setText(getIntent().getStringExtra("message_title"));
                    // The server reuses retMsg for the timestamp while retData holds the body
                    // text.
                    message_content.setText(arg0.opt("retData").toString());
                    String time = arg0.opt("retMsg").toString();
                    // Drops the last two characters of retMsg, e.g. a 21-character value keeps its
                    // first 19.
                    String data = time.substring(0, time.length() - 2);
                    message_time.setText(data);
                } else {
                    Toast.makeText(getApplicationContext(), "" + arg0.opt("retMsg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        http.doHttp(ActionCode.ACTION_MESSAGEDETAILS, mess);
    }
}
