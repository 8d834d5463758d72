/*
 * Wallet screen. On creation it requests the driver's account balance from the server and shows
 * it. It also shows the weekly cash-out day, taken from MyApplication.userData, both as a toast
 * and in a label. The remaining handlers open the PaymentDetailsActivity, AddBankCardActivity,
 * LayeredActivity and WithdrawalActivity screens.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.more.LayeredActivity;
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

@ContentView(R.layout.activity_me_wallet)
public class Walle extends BaseActivity {
    @ViewInject(R.id.TheOrderOPut)
    private TextView TheOrderOPut;
    @ViewInject(R.id.wallet_only)
    private TextView wallet_only;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("钱包");
        // The balance request is sent before the day label is built, and its reply fills
        // wallet_only through the callback.
        SetWalletba();
        String str = MyApplication.userData.getDriver_cashDate();
        String DateTiem = null;
        // Values "1" to "7" map to Monday through Sunday; for example, "3" gives 周三. Any other
        // value leaves DateTiem null, which the concatenations below print as "null".
        switch(str){
            case "1":DateTiem= "周一";
                break;
            case "2": DateTiem= "周二";
                break;
            case "3": DateTiem= "周三";
                break;
            case "4": DateTiem= "周四";
                break;
            case "5": DateTiem= "周五";
                break;
            case "6": DateTiem= "周六";
                break;
            case "7": DateTiem= "周日";
                break;
        }
        Toast.makeText(getApplicationContext(), "提现日为每"+DateTiem, Toast.LENGTH_SHORT).show();
        TheOrderOPut.setText("(提现日为每"+DateTiem+")");
    }
    private void SetWalletba() {
        HttpHelper http = new HttpHelper();
        RowUnreadHttp rowunread = new RowUnreadHttp();
        rowunread.setDriverCode(MyApplication.userData.getDriverCode());
        http.setCallback(new HttpCallback(getApplicationContext()) {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                if (json.opt("retNum").equals("0")) {
                    try {
                        // A balance of "None" is shown as 0. Any other value is shown as received,
                        // including the empty string optString returns when the key is absent.
                        String stt = json.getJSONObject("retData").optString("driverAccount_balance");
                        if (stt.equals("None")) {
                            wallet_only.setText("0");
                        } else {
                            wallet_only.setText(json.getJSONObject("retData").optString("driverAccount_balance"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A non-zero retNum shows the server's retMsg and leaves the balance text
                    // unchanged.
                    toastMsg(json.optString("retMsg"));
                }
            }
        });
        http.doHttp(ActionCode.ACTION_WABALANCE, rowunread);
    }

    /*
    * 返回事件
    * */
    @Event(R.id.backBut)
    private void  backEvent(View view){
        finish();
    }
    /*
    * 账户明细
    * */
    @Event(R.id.balance)
    private void balanceEvent(View view){
        // Each row handler below only opens its screen and passes no extras, so those screens must
        // load their own data.
        goActivity(PaymentDetailsActivity.class);
    }
    /*
    * 添加储蓄卡
    * */
    @Event(R.id.bankCard)
    private void bankCardEvent(View view){
        goActivity(AddBankCardActivity.class);
    }
    /*
    * 分成晋级
    * */
    @Event(R.id.layered)
    private void layeredEvent(View view){
        goActivity(LayeredActivity.class);
    }
    /*
    * 提现
    * */
    @Event(R.id.withdrawal)
    private void withdrawalEvent(View v){
        goActivity(WithdrawalActivity.class);
    }

}
