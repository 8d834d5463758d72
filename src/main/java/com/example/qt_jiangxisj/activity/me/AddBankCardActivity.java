/*
 * Screen for adding or changing the driver's Alipay account. The field type tracks the mode: false
 * means the saved account is shown locked, and true means the field is editable and the code row
 * is visible. Pressing add_over in locked mode only unlocks it. In edit mode it runs Confirm,
 * which checks the four-digit code in random and the account format, then locks the form and calls
 * Http to save. verifyEvent makes a new code, sends it for the driver's account and starts the
 * TimeCount on the send button.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.NetWorkCallback;
import com.example.qt_jiangxisj.http.NetWorkHttp;
import com.example.qt_jiangxisj.http.me.AddBanckCardHttp;
import com.example.qt_jiangxisj.util.TimeCount;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加/修改支付宝账户界面
 *
 */
@ContentView(R.layout.activity_add_bank_card)
public class AddBankCardActivity extends BaseActivity {
    @ViewInject(R.id.add_over)
    Button add_over;
    /**
     * Boxed Boolean set in both onCreate branches before overEvent can read it.
     */
    Boolean type;
    @ViewInject(R.id.bank_card)
    EditText bank_card;
    @ViewInject(R.id.card_verify)
    EditText card_verify;
    @ViewInject(R.id.card_verify_layout)
    LinearLayout card_verify_layout;
    @ViewInject(R.id.but_verify_card)
    Button but_verify_card;
    @ViewInject(R.id.prompt_card)
    TextView prompt_card;
    /**
     * Account text copied from bank_card in Confirm and read later by Http and its callback.
     */
    String aplay = "";
    private TimeCount time;
    /**
     * The current verification code. nextInt(9000)+1000 gives 1000 to 9999, e.g. 0 gives "1000"
     * and 8999 gives "9999", so the code always has four digits.
     */
    String random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("添加支付宝");
        time = new TimeCount(60000, 1000);
        Random rand = new SecureRandom();
        random = String.valueOf(rand.nextInt(9000) + 1000);
        String over = MyApplication.userData.getDriverCardNumber();
        // "None" from userData means no account is stored yet, so the form opens editable with the
        // code row and prompt shown.
        if (over.equals("None")) {
            add_over.setText("添加账户");
            type = true;
            card_verify_layout.setVisibility(LinearLayout.VISIBLE);
            prompt_card.setVisibility(LinearLayout.VISIBLE);
        } else {
            bank_card.setText(over);
            add_over.setText("修改账户");
            bank_card.setEnabled(false);
            type = false;
            card_verify_layout.setVisibility(LinearLayout.GONE);

        }
    }

    @Event(R.id.add_over)
    private void overEvent(View view) {
        // First press in locked mode only unlocks the field; a second press in edit mode submits.
        if (type) {
            Confirm();
        } else {
            bank_card.setEnabled(true);
            add_over.setText("确认账户");
            card_verify_layout.setVisibility(LinearLayout.VISIBLE);
            type = true;

        }
    }

    /**
     * Checks run in order: empty code, wrong code, then format. The first failing check shows its
     * toast and stops.
     */
    private void Confirm() {
        aplay = bank_card.getText().toString();
        if (card_verify.getText().toString().equals("")) {
            toastMsg("验证码不能为空!");
        } else if (!card_verify.getText().toString().equals(random)) {
            toastMsg("验证码错误!");
        } else if (!Verifyphone(aplay) && !isEmail(aplay)) {
            Toast.makeText(getApplicationContext(), "支付宝账号格式不正确！", Toast.LENGTH_SHORT).show();
        } else {
            // The form is locked and relabelled before the server replies, and onSuccess does not
            // undo this when retNum is not "0".
            card_verify_layout.setVisibility(LinearLayout.GONE);
            bank_card.setEnabled(false);
            type = false;
            Http();
            add_over.setText("修改账户");
        }

    }

    private void Http() {
        AddBanckCardHttp addBanckCardHttp = new AddBanckCardHttp();
        addBanckCardHttp.setDriverCode(MyApplication.userData.getDriverCode());
        addBanckCardHttp.setCardNumber(aplay);
        HttpHelper http = new HttpHelper();
        http.setCallback(new HttpCallback(getApplicationContext()) {
            @Override
            public void onSuccess(JSONObject arg0) {
                super.onSuccess(arg0);
                // The stored card number changes only when retNum is "0". Otherwise the server's
                // retMsg is shown.
                if (arg0.opt("retNum").equals("0")) {
                    toastMsg("已成功修改支付宝账户");
                    MyApplication.userData.setDriverCardNumber(aplay);
                } else {
                    toastMsg(arg0.optString("retMsg"));
                }
            }
        });
        http.doHttp(ActionCode.ACTION_ADDBANKCARD, addBanckCardHttp);
    }

    @Event(R.id.but_verify_card)
    private void verifyEvent(View view) {
        NetWorkHttp netWorkHttp = new NetWorkHttp();
        netWorkHttp.setCallback(new NetWorkCallback(this) {
            @Override
            public void onSuccess(String arg0) {
                Toast.makeText(getApplicationContext(), "验证码发送成功!", Toast.LENGTH_SHORT).show();
            }
        });
        String s = MyApplication.userData.getDriverAccount();
        // Each press replaces random, so only the most recently sent code passes Confirm.
        random = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
        netWorkHttp.doSendHttp(s, random);
        time.setBut(but_verify_card);
        time.start();

    }

    private boolean Verifyphone(String aplays) {
        // matches() needs the whole string: 11 digits with a leading 1 and a second digit of 3, 5
        // or 8. For example "13812345678" passes and "12812345678" fails.
        Pattern p = Pattern.compile("^[1][358]\\d{9}");
        Matcher m = p.matcher(aplays);
        // The empty check reads the field aplay, not the parameter; Confirm passes aplay, so both
        // hold the same text.
        return (aplay.isEmpty() ? false : m.matches()) ? true : false;

    }

    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Event(R.id.imagebtn_back)
    private void backEvent(View view) {
        finish();
    }
}
