/*
 * Customer service and help screen: it lists fixed help questions, opens a web page for the tapped
 * question, and offers a button that calls the service phone. onCreate fills datas from strs and
 * binds a ServiceHelpAdpater. A tap at position i passes file[i] and Name[i] to
 * TheWebViewActivity.
 */
package com.example.qt_jiangxisj.activity.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.me.TheWebViewActivity;
import com.example.qt_jiangxisj.adapter.me.ServiceHelpAdpater;
import com.example.qt_jiangxisj.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 客服与帮助
 */
@ContentView(R.layout.activity_more_service)
public class ServiceActivity extends BaseActivity {


    @ViewInject(R.id.se_helplistview)
    private ListView se_helplistview;

    private List<String> datas = null;

    /**
     * strs, file and Name are parallel arrays, where entry i of each belongs to list row i. All
     * three must keep the same length (nine) and the same order. Several questions share one file
     * name, for example rows 0, 2 and 3.
     */
    private String[] strs = new String[]{"忘记密码怎么办？", "作弊后会有什么处罚？", "为什么我会被封禁？", "如何修改手机号？",
            "奖励未到账怎么办？", "高峰奖励订单计算时间？", "取消订单是否有处罚？", "什么情况下会有空驶补偿？", "车辆限号可以正常接单吗？"};
    private String file[] = {"theaccountde", "cheating", "theaccountde", "theaccountde", "rewards", "rewards",
            "theguide", "theguide", "theappuus"};
    private String Name[] ={"忘记密码","作弊处理","封禁处理","修改手机号","奖励未到账",
            "高峰订单","处罚措施","空驶补偿","正常接单"};

    @Event(type= AdapterView.OnItemClickListener.class,value = R.id.se_helplistview)
    private void listCommunityEvent(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TheWebViewActivity.class);
        // The extra keys "fileNaem" and "titleName" are sent exactly as written.
        intent.putExtra("fileNaem", file[position]);
        intent.putExtra("titleName", Name[position]);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("客服与帮助");
        // The list has to exist before initListDatas runs, because that method appends into it.
        datas = new ArrayList<String>();
        initListDatas(this);
    }

    private void initListDatas(Context mContext) {

        // Copies every question in order, so list position i matches index i of file and Name.
        for (int i = 0; i < strs.length; i++) {
            datas.add(strs[i]);
        }
        se_helplistview.setAdapter(new ServiceHelpAdpater(mContext, datas));
    }


    @Event(R.id.title_bar_back_home)
    private void backEvent(View view) {
        finish();
    }

    /**
     * 客服电话
     */
    @Event(R.id.service_phoneid)
    private void EvenCall(View v) {
        // ACTION_CALL dials at once without a dialer step, which on Android needs the CALL_PHONE
        // permission. The number comes from the logged-in user's data.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + MyApplication.userData.getCusService_phone()));
        startActivity(intent);
    }

}
