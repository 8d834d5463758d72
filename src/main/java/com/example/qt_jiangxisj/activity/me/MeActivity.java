/*
 * The driver's "me" screen. onCreate registers it with SysApplication and fills the name,
 * completed order count, service level and positive rate from MyApplication.userData. It then
 * loads the avatar and requests the unread message count. The remaining methods are click
 * handlers. Each one calls goActivity for a target screen and then overridePendingTransition with
 * the same animation pair. The exceptions are the map handler, which first checks for an active
 * order, and back, which only finishes.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.SysApplication;
import com.example.qt_jiangxisj.activity.more.CloserateActivity;
import com.example.qt_jiangxisj.activity.more.Information;
import com.example.qt_jiangxisj.activity.more.MessageActivity;
import com.example.qt_jiangxisj.activity.more.ServiceActivity;
import com.example.qt_jiangxisj.activity.other.Map2DActivity;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.RowUnreadHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的界面 这里有未读消息
 *
 */
@ContentView(R.layout.activity_my)
public class MeActivity extends BaseActivity {
    @ViewInject(R.id.me_icon_name)
    private TextView me_icon_name;
    @ViewInject(R.id.me_num_orders)
    private TextView me_num_orders;
    @ViewInject(R.id.me_service_star)
    private TextView me_service_star;
    @ViewInject(R.id.me_positive_ratio)
    private TextView me_positive_ratio;
    @ViewInject(R.id.meactivity_the_t1)
    private TextView meactivity_the_t1;
    @ViewInject(R.id.me_icon_photograph)
    private ImageView me_icon_photograph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里使用SysApplication登记页面，便于结束APP
        SysApplication.getInstance().addActivity(this);
        //这里使用MyApplication加载数据
        me_icon_name.setText(MyApplication.userData.getDriverName().toString());
        me_num_orders.setText(MyApplication.userData.getComplete_orderNum().toString());
        me_service_star.setText(MyApplication.userData.getPresent_level().toString());
        // "None" stands for no rating data yet and is shown as "0"; any other value is shown as
        // received.
        if (MyApplication.userData.getGood_rate().toString().equals("None")) {
            me_positive_ratio.setText("0");
        } else {
            me_positive_ratio.setText(MyApplication.userData.getGood_rate().toString());
        }
        getHeadPic();
        GetRow();
    }

    // 获得头像图片
    private void getHeadPic() {
        String str = MyApplication.userData.getDriverAvatar();
        // The avatar URL is HttpHelper.HeadpicUrl with the stored avatar name appended, then
        // handed to BaseActivity's setHeadpic for the ImageView.
        String url = HttpHelper.HeadpicUrl + str;
        setHeadpic(me_icon_photograph, url);
    }

    // 未读接收
    // 获取未读消息数并写入日志
    public void GetRow() {
        HttpHelper httphelp = new HttpHelper();
        RowUnreadHttp rowunread = new RowUnreadHttp();
        rowunread.setDriverCode(MyApplication.userData.getDriverCode());
        httphelp.setCallback(new HttpCallback(getApplicationContext()) {
            @Override
            public void onSuccess(JSONObject arg0) {
                super.onSuccess(arg0);
                if (arg0.opt("retNum").equals("0")) {
                    try {
                        JSONObject json = arg0.getJSONObject("retData");
                        String str = json.optString("informationNum");
                        int i = Integer.parseInt(str);
                        Log.e("++++++++++++", i + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    toastMsg(arg0.optString("retMsg"));
                }
            }

        });
        httphelp.doHttp(ActionCode.ACTION_UNREADMAS, rowunread);
    }

    // 绑定Event里面放入点击事件
    @Event(R.id.mine_use)
    private void mapEven(View v) {
        // An empty now-order code means no trip is running, so the map is opened only when one
        // exists.
        if (MyApplication.userData.getNowOrderCode().equals("")) {
            toastMsg("您没有正在出车的订单!");
        } else {
            goActivity(Map2DActivity.class);
            // overridePendingTransition applies to the transition just requested, so it must
            // follow the goActivity call, as in every handler below.
            overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
        }
    }

    @Event(R.id.me_message)
    private void MessageEven(View v) {
    	goActivity(MessageActivity.class);
		overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    @Event(R.id.m_info_query)
    private void QueryEven(View v) {
    	goActivity(Information.class);
		overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    @Event(R.id.mine_service)
    private void ServiceEven(View v) {
    	 goActivity(ServiceActivity.class);
 		overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    @Event(R.id.me_closerate)
    private void closerateEvent(View view) {
        goActivity(CloserateActivity.class);
		overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    //set setting
    @Event(R.id.me_subhead)
    private void subheadEvent(View view) {
    	goActivity(SettingActivity.class);
        overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    // 设置头像个人资料
    @Event(R.id.Personal_information)
    private void Photo(View view) {
        goActivity(PersonalcenterActivity.class);
		overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    // 钱包跳转
    @Event(R.id.me_purse)
    private void PurseEvent(View v) {
        goActivity(Walle.class);
		overridePendingTransition(R.anim.activity_intent_four_to, R.anim.activity_intent_four_from);
    }

    //返回
    @Event(R.id.imagebtn_back)
    private void backEvent(View view) {
        finish();
    }
}
