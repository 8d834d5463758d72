/*
 * Shows one ride order's details to a driver and lets the driver depart for it or abandon it.
 * onCreate reads the "ordel_co" extra: 0 loads an unfinished order through Unfinished
 * (ACTION_UNORDER_ON), and any other value loads a finished one through Finished (ACTION_ORDER).
 * Both fill the injected views from the reply's retData, or show a retry text that refreshEvent
 * uses to repeat the same request. Unfinished also keeps the order's places, type and time in
 * fields; CartoWhere checks them, and Dig copies them into MyApplication.userData once
 * ACTION_ARRIVED succeeds. Cancel clears those same userData entries, and every request shares one
 * HttpHelper whose callback is replaced before each doHttp.
 */
package com.example.qt_jiangxisj.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.other.Map2DActivity;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.fragment.ToDoOrdersHttp;
import com.example.qt_jiangxisj.http.me.DriverWhereHttp;
import com.example.qt_jiangxisj.http.other.OrderHttp;
import com.example.qt_jiangxisj.util.MyVoiceContral;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_me_detailitem)
public class OrderdetailItem extends BaseActivity {
    /**
     * Order code from the "code" extra. It is sent with every request, shown as the serial for
     * unfinished orders and stored as the current order by Dig.
     */
    private String code;
    /**
     * Shared by all requests; each request method sets its callback just before calling doHttp.
     */
    private HttpHelper httpHelper;
    @ViewInject(R.id.deatil_money)
    private TextView deatil_money;
    @ViewInject(R.id.activity_ord_money)
    private TextView activity_ord_money;
    @ViewInject(R.id.activity_ord_need)
    private TextView activity_ord_need;
    @ViewInject(R.id.activity_ord_serial)
    private TextView activity_ord_serial;
    @ViewInject(R.id.activity_ord_timeS)
    private TextView activity_ord_timeS;
    @ViewInject(R.id.activity_ord_suse)
    private TextView activity_ord_suse;
    @ViewInject(R.id.activity_ord_car)
    private TextView activity_ord_car;
    @ViewInject(R.id.activity_ord_time)
    private TextView activity_ord_time;
    @ViewInject(R.id.activity_ord_NameM)
    private TextView activity_ord_NameM;
    @ViewInject(R.id.Passenger_phone)
    private TextView Passenger_phone;
    @ViewInject(R.id.activity_ord_staM)
    private TextView activity_ord_staM;
    @ViewInject(R.id.activity_ord_endM)
    private TextView activity_ord_endM;
    @ViewInject(R.id.activity_ord_type)
    private TextView activity_ord_type;
    @ViewInject(R.id.activity_ord_phonem)
    private TextView activity_ord_phonem;
    @ViewInject(R.id.tx_consuming)
    private TextView tx_consuming;
    @ViewInject(R.id.activity_the_driver)
    private Button activity_the_driver;
    @ViewInject(R.id.activity_the_abandon)
    private Button activity_the_abandon;
    @ViewInject(R.id.activity_the_depart)
    private Button activity_the_depart;
    @ViewInject(R.id.ETimeLayout)
    private LinearLayout ETimeLayout;
    @ViewInject(R.id.ETimeText)
    private TextView ETimeText;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.thelinearL)
    private LinearLayout thelinearL;
    @ViewInject(R.id.refresh)
    private TextView refresh;
    /**
     * order_type from the unfinished reply. CartoWhere compares it with "2", and it stays null
     * until Unfinished succeeds.
     */
    String type;
    /**
     * These now* fields are filled only by Unfinished's success branch, and Dig copies them into
     * userData when the driver arrives.
     */
    private String nowstart_longitude;
    private String nowstart_latitude;
    private String nowend_longitude;
    private String nowend_latitude;
    private String noworder_type;
    private String nowdestination;
    private String nowstart;
    /**
     * Raw transport_time kept for CartoWhere; "None" means the reply had no time.
     */
    String Time;
    private String nowestimateTime;
    @ViewInject(R.id.estimated_time)
    private TextView estimated_time;
    /**
     * Loading animation, hidden when any reply or failure comes back and shown again by
     * refreshEvent.
     */
    GifView gif;
    @Event(R.id.activity_the_driver)
    private void phoneEvent(View v) {
        // Dials whatever number the last load put in the passenger phone view, which is empty
        // before a load. ACTION_CALL dials at once and needs the CALL_PHONE permission.
        String name=Passenger_phone.getText().toString();
        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+name));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("订单详情");
        gif= (GifView) findViewById(R.id.gif);
        gif.setGifImage(R.drawable.cart);
        gif.setGifImageType(GifView.GifImageType.COVER);
        // Content stays hidden while the gif plays and appears only in a success callback.
        scrollview.setVisibility(View.GONE);
        httpHelper=new HttpHelper();
        Intent intent = getIntent();
        // A missing extra gives 0, so such a launch is treated as an unfinished order;
        // refreshEvent reads the same extra to repeat the choice.
        int whatC=intent.getIntExtra("ordel_co",0);
        if(whatC==0){  //没有完成的订单
            activity_ord_money.setText("预计费用");
            tx_consuming.setText("");  //未完成订单没有耗时字段
            code = intent.getStringExtra("code");
            // Only the unfinished branch makes the abandon and depart buttons visible.
            activity_the_abandon.setVisibility(View.VISIBLE);
            activity_the_depart.setVisibility(View.VISIBLE);
            Unfinished();
        }else {  //已完成订单
            activity_ord_money.setText("总费用");
            tx_consuming.setText("耗时:");
            code = intent.getStringExtra("code");
            Finished();
        }

    }
    /**
     * order_status values that Order_status labels as cancelled; they are checked before any other
     * group.
     */
    private String[] ordercode={"1","3","4","5","6","7","9","a","b","c"};
    //出车
    @Event(R.id.activity_the_depart)
    private void CartoWhere(View v){
        // Departing is allowed only when no current order is stored, i.e. the code is the empty
        // string that Cancel writes.
        if(MyApplication.userData.getNowOrderCode().equals("")){
            // Formatted in the same pattern dateDiff parses, so now and the pickup time compare in
            // one format.
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
            String date=sdf.format(new Date());
            if(Time!=null&&!Time.equals("None")){
                // Drops the last two characters so that the rest matches "yyyy-MM-dd HH:mm:ss".
                // Time and type are filled only by a successful 8006 reply in Unfinished; until
                // then Time is null and the time counts as not fetched.
                String TimeS=Time.substring(0,Time.length()-2);
                // Minutes from now until pickup: for example, now 10:00:00 and pickup 12:30:00
                // give 150.
                Long tTime=dateDiff(date,TimeS);  //用车时间和当前时间差值
                // For type "2" a pickup 120 or more minutes ahead is refused, so 150 is refused
                // and 119 passes. Other types, past pickups (negative values) and a parse failure
                // (which gives 0) all go to Dig.
                if(type.equals("2")&&tTime >=120){
                    toastMsg("最多在用车时间2小时前出车！");
                }else{
                    Dig();
                }
            }else{
                toastMsg("时间未获取成功");
            }
        }else{
            toastMsg("您有未完成的订单!");
        }
    }
    //弃单
    @Event(R.id.activity_the_abandon)
    private void Cartoabandon(View v){
        Digs();
    }
    //司机到达的弹窗
    private void Dig() {
        // Confirmation dialog; only the positive button sends ACTION_ARRIVED, and the negative
        // button just closes.
        new AlertDialog.Builder(this)
                .setTitle("提示！")
                .setMessage("是否确认到达预定地点")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DriverWhereHttp driverwhere = new DriverWhereHttp();
                        driverwhere.setOrderCode(code);
                        // Only onSuccess is overridden here, so errors and cancels fall to
                        // HttpCallback's own handling.
                        httpHelper.setCallback(new HttpCallback(getApplicationContext()){
                            @Override
                            public void onSuccess(JSONObject result) {
                                super.onSuccess(result);
                                // Matches only when retNum is the string "0"; any other reply
                                // leaves the screen unchanged.
                                if (result.opt("retNum").equals("0")){
                                    // Makes this the driver's current order in userData, which
                                    // CartoWhere checks next time and Cancel clears.
                                    MyApplication.userData.setNowstaLatitude(nowstart_latitude);
                                    MyApplication.userData.setNowendLatitude(nowend_latitude);
                                    MyApplication.userData.setNowstalongitude(nowstart_longitude);
                                    MyApplication.userData.setNowendlongitude(nowend_longitude);
                                    MyApplication.userData.setNowstasite(nowstart);
                                    MyApplication.userData.setNowendpoint(nowdestination);
                                    MyApplication.userData.setNowTypeCrossCity(noworder_type);
                                    MyApplication.userData.setNowOrderCode(code);
                                    MyApplication.userData.setNowestimateTime(nowestimateTime);
                                    toastMsg("通知成功!");
                                    // Opens the map with the order code and finishes this screen,
                                    // so Back does not return to it.
                                    Intent intent = new Intent();
                                    intent.setClass(OrderdetailItem.this, Map2DActivity.class);
                                    intent.putExtra("Order_code",code);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        httpHelper.doHttp(ActionCode.ACTION_ARRIVED,driverwhere);
                    }})
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }
    private MyVoiceContral myVoiceContral;
    private void NewSpeak() {
        // Destroys any earlier instance first, so the field holds only the newest one.
        if(myVoiceContral!=null){
            myVoiceContral.destroy();
        }
        myVoiceContral = MyVoiceContral.getInitContext(getApplicationContext());
        myVoiceContral.init();
        myVoiceContral.startSpeaking();
    }
    //弃单
    private void Cancel(){
        // Sends the same request type as Unfinished; only the ACTION_CANCEL code tells the server
        // to cancel.
        ToDoOrdersHttp todohttp=new ToDoOrdersHttp();
        todohttp.setOrderCode(code);
        httpHelper.setCallback(new HttpCallback(getApplicationContext()){
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // On "0" every current-order entry is reset to "", which lets CartoWhere accept a
                // new departure. Any other reply shows retMsg as text, which is "null" when that
                // key is absent.
                if (result.opt("retNum").equals("0")){
                    Toast.makeText(getApplicationContext(),"弃单成功!您将会受到惩罚！ " , Toast.LENGTH_SHORT).show();
                    MyApplication.userData.setNowstaLatitude("");
                    MyApplication.userData.setNowendLatitude("");
                    MyApplication.userData.setNowstalongitude("");
                    MyApplication.userData.setNowendlongitude("");
                    MyApplication.userData.setNowstasite("");
                    MyApplication.userData.setNowendpoint("");
                    MyApplication.userData.setNowTypeCrossCity("");
                    MyApplication.userData.setNowOrderCode("");
                    MyApplication.userData.setNowestimateTime("");
                    OrderdetailItem.this.finish();
                }else{
                    Toast.makeText(getApplicationContext(),""+result.opt("retMsg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpHelper.doHttp(ActionCode.ACTION_CANCEL,todohttp);
    }
    //弃单提示框
    private void Digs() {
        // Abandon warning; only "确认弃单" leads to Cancel.
        new AlertDialog.Builder(this)
                .setTitle("提示！")
                .setMessage("弃单将会有惩罚！")
                .setPositiveButton("确认弃单", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Cancel();
                    }
                })
                .setNegativeButton("取消弃单", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }
    //未完成的订单详情
    public void Unfinished(){
        // Loads an unfinished order; the reply fills the views and the now*, Time and type fields.
        ToDoOrdersHttp todohttp=new ToDoOrdersHttp();
        todohttp.setOrderCode(code);
        httpHelper.setCallback(new HttpCallback(getApplicationContext()){
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Error and cancel both hide the gif and content and show the retry text whose
                // click runs refreshEvent.
                refresh.setText("网络连接异常，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                scrollview.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                refresh.setText("网络连接取消，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                scrollview.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // Any reply, even with a non-zero retNum, reveals the scroll view; only "0" fills
                // it, otherwise the views keep their layout text.
                gif.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (result.opt("retNum").equals("0")){
                    try {
                        JSONObject jsons=result.getJSONObject("retData");
                        thelinearL.setVisibility(View.VISIBLE);
                        activity_ord_car.setText(WhatCarType(jsons.optString("car_type")));
                        // If either address is longer than 16 characters, both views get size 16;
                        // a 20-character start, for example, sets 16. When both are 16 or shorter,
                        // the inner test needs a length above 24, so the sizes stay as laid out.
                        if(jsons.optString("destination").length() <= 16 && jsons.optString("start").length() <= 16){
                            if(jsons.optString("destination").length() > 24 || jsons.optString("start").length() > 24){
                                activity_ord_endM.setTextSize(14);
                                activity_ord_staM.setTextSize(14);
                            }
                        }else{
                            activity_ord_endM.setTextSize(16);
                            activity_ord_staM.setTextSize(16);
                        }
                        activity_ord_endM.setText(jsons.optString("destination"));
                        deatil_money.setText(jsons.optString("estimateCost"));
                        activity_ord_NameM.setText(jsons.optString("people_name"));
                        // The text "null" becomes "无需求"; any other value, empty included, is shown
                        // as given.
                        if(jsons.optString("ordering_need").equals("null")){
                            activity_ord_need.setText("无需求");
                        }else {
                            activity_ord_need.setText(jsons.optString("ordering_need"));
                        }
                        // Stored before the "None" check so CartoWhere can tell a missing time
                        // from a loaded one.
                        Time=jsons.optString("transport_time");
                        if(jsons.optString("transport_time").equals("None")){
                            activity_ord_time.setText("");
                        }else{
                            activity_ord_time.setText(Time.substring(0,Time.length()-2));
                        }
                        Passenger_phone.setText(jsons.optString("people_phone"));
                        // The serial here is the requested code, while Finished shows the reply's
                        // order_code.
                        activity_ord_serial.setText(code);
                        // Time spent stays blank for unfinished orders, matching the cleared
                        // tx_consuming label.
                        activity_ord_timeS.setText("");
                        activity_ord_suse.setText(Order_status(jsons.optString("order_status")));
                        activity_ord_staM.setText(jsons.optString("start"));
                        activity_ord_phonem.setText(jsons.optString("driver_account"));
                        type= jsons.optString("order_type");
                        activity_ord_type.setText(whatType(type));
                        nowstart_latitude=jsons.optString("start_latitude");
                        nowdestination=jsons.optString("destination");
                        nowstart_longitude=jsons.optString("start_longitude");
                        nowstart=jsons.optString("start");
                        nowend_longitude=jsons.optString("end_longitude");
                        nowend_latitude=jsons.optString("end_latitude");
                        noworder_type=jsons.optString("order_type");
                        nowestimateTime=jsons.optString("estimateTime");
                        // The estimated-time row stays visible only for type "5", but its text is
                        // set for every type.
                        if(!type.equals("5")){
                            ETimeLayout.setVisibility(View.GONE);
                            ETimeText.setVisibility(View.GONE);
                        }
                        // estimateTime is shown with 小时 appended, e.g. "3" becomes "3小时".
                        estimated_time.setText(jsons.optString("estimateTime")+"小时");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        httpHelper.doHttp(ActionCode.ACTION_UNORDER_ON,todohttp);
    }
    /**
     * Scans every character and the last '1', '2' or '3' wins, so "13" gives 豪华型. Other characters
     * change nothing, and an empty string gives "".
     */
    public String WhatCarType(String whatcar){
        String OrderCarType="";
        char[] strChar=whatcar.toCharArray();
        for(char car:strChar){
            switch(car){
                case('1'):
                    OrderCarType="舒适型";
                    break;
                case('2'):
                    OrderCarType="商务型";
                    break;
                case('3'):
                    OrderCarType="豪华型";
                    break;
            }
        }
        return OrderCarType;
    }
    //订单类型
    public String whatType(String what){
        String OrderType="";
        char[] strChar=what.toCharArray();
        for(char typeO:strChar){
            switch(typeO){
                case('1'):
                    OrderType="现在用车";
                    break;
                case('2'):
                    OrderType="预约用车";
                    break;
                case('3'):
                    OrderType="接机";
                    break;
                case('4'):
                    OrderType="送机";
                    break;
                case('5'):
                    OrderType="包车";
                    break;
                case('6'):
                    OrderType="跨城";
                    break;
                default:
                    OrderType="其他";
                    break;
            }
        }
        return OrderType;
    }
    //订单状态
    private String Order_status(String Orderstatus){
        String s;
        for(int i=0;i<ordercode.length;i++){
            if(Orderstatus.equals(ordercode[i])){
                s="取消订单";
                return s;
            }
        }
        if (Orderstatus.equals("0")||Orderstatus.equals("2")){
            s="用户下单";
        }else if (Orderstatus.equals("g")||Orderstatus.equals("e")||Orderstatus.equals("f")){
            s="完成订单";
        }else if (Orderstatus.equals("d")||Orderstatus.equals("8")){
            s="正在行驶";
        }else{
            s="";
        }
        return s;
    }
    /**
     * 已完成订单详情
     */
    private  OrderHttp orderhttp;
    /**
     * Loads a finished order into the same views. It uses total_money and the actual duration,
     * stores no current-order fields and always hides the estimated-time row.
     */
    public void Finished(){
        // Kept in a field, unlike the local request in Unfinished; it is rebuilt on each call.
        orderhttp=new OrderHttp();
        orderhttp.setOrderCode(code);
        httpHelper.setCallback(new HttpCallback(getApplicationContext()){
            @Override
            public void onError(Throwable throwable, boolean b) {
                refresh.setText("网络连接异常，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                scrollview.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                refresh.setText("网络连接取消，请点击重试！");
                refresh.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                scrollview.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                gif.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // Logs the whole reply at error level, before and after the retNum check.
                Log.e("=======1=", ""+result);
                if (result.opt("retNum").equals("0")){
                    Log.e("=======2=", ""+result);
                    try {
                        JSONObject jsons=result.getJSONObject("retData");
                        thelinearL.setVisibility(View.VISIBLE);
                        activity_ord_car.setText(WhatCarType(jsons.optString("car_type")));
                        if(jsons.optString("destination").length() <= 16 && jsons.optString("start").length() <= 16){
                            if(jsons.optString("destination").length() > 24 || jsons.optString("start").length() > 24){
                                activity_ord_endM.setTextSize(14);
                                activity_ord_staM.setTextSize(14);
                            }
                        }else{
                            activity_ord_endM.setTextSize(16);
                            activity_ord_staM.setTextSize(16);
                        }
                        activity_ord_endM.setText(jsons.optString("destination"));
                        deatil_money.setText(jsons.optString("total_money"));
                        activity_ord_NameM.setText(jsons.optString("people_name"));
                        if(jsons.optString("ordering_need").equals("null")){
                            activity_ord_need.setText("无需求");
                        }else {
                            activity_ord_need.setText(jsons.optString("ordering_need"));
                        }
                        Passenger_phone.setText(jsons.optString("people_phone"));
                        // The serial comes from the reply here rather than from the requested
                        // code.
                        activity_ord_serial.setText(jsons.optString("order_code"));
                        activity_ord_staM.setText(jsons.optString("start"));
                        activity_ord_phonem.setText(jsons.optString("driver_account"));
                        String Times=jsons.optString("transport_time");
                        String Timee=jsons.optString("actual_timeLength");
                        // As in Unfinished, "None" is shown empty and any other transport time is
                        // cut by its last two characters.
                        activity_ord_time.setText(Times.equals("None")?"":Times.substring(0,Times.length()-2));
                        // actual_timeLength is shown in minutes, e.g. "45" becomes "45分钟"; "None"
                        // becomes "无".
                        if(!Timee.equals("None")){
                            activity_ord_timeS.setText(Timee+"分钟");
                        }else{
                            activity_ord_timeS.setText("无");
                        }
                        activity_ord_suse.setText(Order_status(jsons.optString("order_status")));
                        // This local shadows the type field, so loading a finished order leaves
                        // the field untouched.
                        String type= jsons.optString("order_type");
                        activity_ord_type.setText(whatType(type));
                        ETimeLayout.setVisibility(View.GONE);
                        ETimeText.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        httpHelper.doHttp(ActionCode.ACTION_ORDER,orderhttp);
    }
    //重试
    @Event(R.id.refresh)
    private void refreshEvent(View view){
        // Shows the gif again while the content stays hidden until the repeated request's success
        // callback.
        refresh.setVisibility(View.GONE);
        gif.setVisibility(View.VISIBLE);
        // Reads the launch extra again so the retry repeats the same kind of load as onCreate.
        if(getIntent().getIntExtra("ordel_co",0)==0){
            Unfinished();
        }else {
            Finished();
        }
    }
    @Event(R.id.top_bar_back_layout_id)
    private void backEvent(View view){
        // Closes without changing any stored order state.
        finish();
    }
    //两个时间的差值(分钟)
    public  Long dateDiff(String startTime, String endTime) {
        long date = 0;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nd = 1000 * 24 * 60 * 60;   //一天的毫秒数
        long nh = 1000 * 60 * 60;        //一小时的毫秒数
        long nm = 1000 * 60;             //一分钟的毫秒数
        long ns = 1000;                  //一秒钟的毫秒数
        long diff;                       //获得两个时间的毫秒时间差异

        try {
            // Both strings must match "yyyy-MM-dd HH:mm:ss" exactly enough to parse; otherwise
            // ParseException skips the rest and date stays 0.
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();

            // Splits the millisecond gap into days, hours and minutes and joins them again. For
            // example, 9,000,000 ms gives 0 days, 2 hours and 30 minutes, so 150; leftover seconds
            // are dropped.
            long day = diff / nd;         //计算差多少天
            long hour = diff % nd / nh;   //计算差多少小时
            long min = diff % nd % nh / nm;  //计算差多少分钟
            @SuppressWarnings("unused")
            long sec = diff % nd % nh % nm / ns;   //计算差多少秒
            date =day * 24 * 60 +hour * 60 +min ; //计算出时间差 分钟

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
