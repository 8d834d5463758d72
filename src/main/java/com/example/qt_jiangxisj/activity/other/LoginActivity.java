/*
 * Runs the driver login screen. It checks that the account is a phone number and that the password
 * fits the allowed format, then sends both with a push client ID to the login action. On success
 * it fills MyApplication.userData from the response and opens MainActivity. onCreate starts the
 * push SDK and registers a receiver that stores the client ID in the "PASS" preferences, but only
 * when none is stored yet. It also refills the inputs from saved credentials, and when both end up
 * non-empty it clicks the login button itself, so the same checks and request run as for a manual
 * tap.
 */
package com.example.qt_jiangxisj.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MainActivity;
import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.LoginHttp;
import com.example.qt_jiangxisj.util.utils.EncryptedDES;
import com.example.qt_jiangxisj.util.utils.SaveEncryptedPwd;
import com.igexin.sdk.PushManager;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Text;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *   登录窗口
 *
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.bt_login)                  private Button loginBut;    // 登录按钮
    @ViewInject(R.id.edtText_username_login)    private EditText inputName; // 用户名录入框
    @ViewInject(R.id.edtText_password_login)    private EditText inputPasswd;// 密码录入框
    @ViewInject(R.id.text_lostPwd_login)        private TextView forgetPasswdBut;// 忘记密码按钮
    @ViewInject(R.id.text_agree_login)          private Text text_age;// 协议
    private String name;        // 用户名
    private String password;    // 密码

    /**
     * Client-ID value read in onCreate. "1" is the default meaning nothing is stored yet, and this
     * one test decides both registering and later unregistering clientIdReceiver.
     */
    String Pass;
    /**
     * Preferences file "PASS". Its "PASSWORD" key holds the push client ID, not the user's
     * password.
     */
    SharedPreferences shar;
    String clientID;
    // 广播的action
    public static final String action = MainActivity.action;
    /**
     * Saved credentials loaded by getProperties. It is null when none are stored.
     */
    Properties pro;

    @Event(R.id.bt_register_login)
    private void JoinEvent(View view){
        goActivity(RegisterActivity.class);
    }
    /**
     *   登录
     */
    @Event(R.id.bt_login)
    private void Login(View v){
        // Kept in fields because the success callback later saves them and sets the driver account
        // from them.
        name = inputName.getText().toString();
        password = inputPasswd.getText().toString();

        // 判断用户名密码是否为空
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)){
            toastMsg("用户名或密码不能为空");
            return;
        }
        // 判断用户名是否为手机号
        if (!Verifyphone(name)){
            toastMsg("账号必须为手机号！");
            return;
        }
        // 判断密码是否符合规范
        if (!VerifyPassword(password)){
            toastMsg("密码不符合规范，长度为7-16位！");
            return;
        }
        // 登录
        doHttpData();
    }

    /**
     * 忘记密码
     *
     * @param v
     */
    @Event(R.id.text_lostPwd_login)
    private void lostPwdEvent(View v) {
        goActivity(RetrievePassword.class);
    }
    /**
     * 协议 按钮事件
     *
     * @param v
     */
    @Event(R.id.text_agree_login)
    private void goAgr(View v) {
        goActivity(PromiseActivity.class);
    }

    /**
     * 登录接口
     */
    private void doHttpData(){
        // 组装参数
        LoginHttp loginhttp = new LoginHttp();
        // These hold the values from the last Login call, which have already passed the empty,
        // phone and password checks.
        loginhttp.setAccount(name);
        loginhttp.setPwd(password);
        loginhttp.setAppType("a");
        // Falls back to "NNON" when the receiver has not stored a client ID yet, for example when
        // login runs before the client-ID broadcast has arrived.
        loginhttp.setClientID(shar.getString("PASSWORD","NNON"));
        Log.e("=============",shar.getString("PASSWORD","NNON"));
        // 交给网络请求类处理
        HttpHelper http = new HttpHelper();
        http.setCallback(new HttpCallback(getApplicationContext()) {
            @Override
            public void onSuccess(JSONObject response) {
                // 登录成功
                if (response.optString("retNum").equals("0")){
                    // retNum "0" is the only success code; any other value shows retMsg instead.
                    // The account is set before parsing, so it is kept even if the JSON reading
                    // below fails.
                    MyApplication.userData.setDriverAccount(name);

                    // 保存用户名密码
                    SaveEncryptedPwd.saveUserPwd(LoginActivity.this.getApplicationContext(),name,password);
                    try {
                        // A missing key makes getString throw. The catch only prints the trace, so
                        // the remaining setters are skipped, but the jump to MainActivity still
                        // happens.
                        JSONObject jsonObject = response.getJSONObject("retData");
                        String CARTTYPE = null;
                        String STARTMONEY = null;
                        String EVERYKM = null;
                        String EVERYMIN = null;
                        String EVERYKMCHARGE = null;
                        String CHARGEHOURS = null;
                        // The selector is the literal "1", so the comfortable-class prices and the
                        // 舒适型 label are the values stored. The other cases would read the business
                        // and luxury keys.
                        switch ("1"){
                            case "1":
                                CARTTYPE = "舒适型";
                                STARTMONEY = jsonObject.getString("startmoney_comfortable");
                                EVERYKM = jsonObject.getString("everykm_comfortable");
                                EVERYMIN = jsonObject.getString("everymin_comfortable");
                                EVERYKMCHARGE = jsonObject.getString("everykmcharge_Remotecomfortable");
                                CHARGEHOURS = jsonObject.getString("chargehours_comfortableprice");
                                break;
                            case "2":
                                CARTTYPE = "商务型";
                                STARTMONEY = jsonObject.getString("startmoney_business");
                                EVERYKM = jsonObject.getString("everykm_business");
                                EVERYMIN = jsonObject.getString("everymin_business");
                                EVERYKMCHARGE = jsonObject.getString("everykmcharge_Remotebusiness");
                                CHARGEHOURS = jsonObject.getString("chargehours_businessprice");
                                break;
                            case "3":
                                CARTTYPE = "豪华型";
                                STARTMONEY = jsonObject.getString("startmoney_luxury");
                                EVERYKM = jsonObject.getString("everykm_luxury");
                                EVERYMIN = jsonObject.getString("everymin_luxury");
                                EVERYKMCHARGE = jsonObject.getString("everykmcharge_Remoteluxury");
                                CHARGEHOURS = jsonObject.getString("chargehours_luxuryprice");
                                break;
                        }
                        /*
                                    保存用户信息
                                    */
                        MyApplication.userData.setDriverCardNumber(jsonObject.getString("driver_cardNumber"));
                        MyApplication.userData.setOrderModel(jsonObject.getString("order_model"));
                        MyApplication.userData.setSystemStriveModel(jsonObject.getString("system_striveModel"));
                        MyApplication.userData.setDriverCode(jsonObject.getString("driver_code"));
                        MyApplication.userData.setCusService_phone(jsonObject.getString("cusService_phone"));
                        MyApplication.userData.setDriverName(jsonObject.getString("driver_name"));
                        MyApplication.userData.setGood_rate(jsonObject.getString("good_rate"));
                        MyApplication.userData.setDriverAvatar(jsonObject.getString("driver_head"));
                        MyApplication.userData.setComplete_orderNum(jsonObject.getString("complete_orderNum"));
                        MyApplication.userData.setPresent_level(jsonObject.getString("present_level"));
                        MyApplication.userData.setDriverWithdrawPassword(jsonObject.getString("driver_withdrawPassword"));
                        MyApplication.userData.setCar_type(CARTTYPE);
                        MyApplication.userData.setStartmoney(STARTMONEY);
                        MyApplication.userData.setEverykm(EVERYKM);
                        MyApplication.userData.setEverymin(EVERYMIN);
                        MyApplication.userData.setKm_Remotestart(jsonObject.getString("km_Remotestart"));
                        MyApplication.userData.setEverykmcharge(EVERYKMCHARGE);
                        MyApplication.userData.setChargehours(CHARGEHOURS);
                        MyApplication.userData.setChargemoney(jsonObject.getString("chargemoney_acrosscity"));
                        MyApplication.userData.setDriver_cashDate(jsonObject.getString("driver_cashDate"));
                        //保存夜里收费时间
                        String nightStartTime = jsonObject.getString("nightService_starttime");
                        Log.e("---------------nightStartTime",nightStartTime.substring(11,13));
                        // Takes characters 11 and 12 of the value. For a string shaped "yyyy-MM-dd
                        // HH:mm:ss" that is the two-digit hour, such as "22". A string shorter
                        // than 13 characters throws StringIndexOutOfBoundsException, which the
                        // JSONException catch does not handle.
                        String StartTime = nightStartTime.substring(11,13);
                        MyApplication.userData.setNightService_starttime(StartTime);
                        String nightStopTime = jsonObject.getString("nightService_stoptime");
                        Log.e("---------------nightStopTime",nightStopTime.substring(11,13));
                        String StopTime = nightStopTime.substring(11,13);
                        MyApplication.userData.setNightService_stoptime(StopTime);

                        MyApplication.userData.setNightService_everymincharge(jsonObject.getString("nightService_everymincharge"));
                        MyApplication.userData.setNightService_capsmin(jsonObject.getString("nightService_capsmin"));
                        MyApplication.userData.setChargehours_containskmnum(jsonObject.getString("chargehours_containskmnum"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unregisters only when onCreate registered the receiver. Pass is not
                    // refreshed when an ID arrives, so this test matches the registration exactly
                    // and avoids unregistering a receiver that was never registered.
                    if (Pass.equals("1")) {
                        unregisterReceiver(clientIdReceiver);
                    }
                    // 跳转主页
                    goActivity(MainActivity.class);
                    overridePendingTransition(R.anim.activity_intent_three_from,
                            R.anim.activity_intent_three_to);
                    // Finishing takes the login screen off the back stack, so pressing Back from
                    // the main page does not return here.
                    finish();
                }else {
                    // 登录失败,弹土司提示服务器返回的提示语
                    String mmm = response.optString("retMsg");
                    Toast.makeText(LoginActivity.this.getApplicationContext(),""+mmm,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sends the request under ACTION_LOGIN. The result is handled only through the callback
        // set above.
        http.doHttp(ActionCode.ACTION_LOGIN,loginhttp);
    }

    // 广播接收者的声明

    private BroadcastReceiver clientIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only action 10002 is handled; any other action value is ignored.
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                // 获取ClientID
                case 10002:
                    clientID = bundle.getString("clientid");
                    Log.e("1111111111111111",clientID);
                    // 保存ClientID
                    shar.edit().putString("PASSWORD",clientID).commit();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化SDK
        PushManager.getInstance().initialize(this.getApplicationContext());
        shar = getSharedPreferences("PASS", MODE_PRIVATE);
        // 检验是否生成ID
        Pass = shar.getString("PASSWORD", "1");
        // With no stored ID, listens on MainActivity.action for the broadcast that carries the
        // client ID.
        if (Pass.equals("1")) {
            IntentFilter dynamic_filter = new IntentFilter();
            dynamic_filter.addAction(action);
            // 注册广播
            registerReceiver(clientIdReceiver, dynamic_filter);
        }

        // Runs before the auto-login check because it fills the inputs that the check reads.
        getProperties();

        // 判断是否进行自动登录
        if (!inputName.getText().toString().equals("")
                && !inputPasswd.getText().toString().equals("")) {

            // 自动登录
            loginBut.performClick();
        }
    }

    /**
     * 初始化用户名、密码
     */
    private void getProperties() {
        // 获取用户名密码
        pro = SaveEncryptedPwd.getUserInfo(this);
        if (pro != null) {
            String name = pro.getProperty("name");
            String pwd = pro.getProperty("pwd");
            // Decoded before the emptiness test, which checks the stored pwd value rather than the
            // decoded one.
            String dePwd = EncryptedDES.decode(pwd);

            if (!name.equals("") && !pwd.equals("")) {
                inputName.setText(name);
                inputPasswd.setText(dePwd);
            }
        }
    }

    /**
     * 密码正则效验
     *
     * @param papwd
     */
    public boolean VerifyPassword(String papwd) {

        // 长度7-16位
        Pattern p = Pattern.compile("^[a-zA-Z0-9_.]{7,16}");
        // matches() needs the whole input to fit: 7 to 16 letters, digits, underscores or dots.
        // "abc_1234" passes, while "abc123" (6 characters) and "ab cd1234" (contains a space)
        // fail.
        Matcher m = p.matcher(papwd);
        return m.matches();
    }

    /**
     * 正则验证手机号
     *
     * @param phone
     */
    private boolean Verifyphone(String phone) {
        // Matches the whole string as 11 digits: a 1, then 3, 5 or 8, then nine more digits.
        // "13812345678" passes, while "14812345678" and "1381234567" fail.
        Pattern p = Pattern.compile("^[1][358]\\d{9}");
        Matcher m = p.matcher(phone);
        return phone.isEmpty() ? false : m.matches();

    }
}
