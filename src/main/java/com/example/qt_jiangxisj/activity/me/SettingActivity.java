/*
 * Settings screen for a logged-in driver, where xUtils @Event routes each tapped row to its own
 * handler. The handlers check for updates, show an about dialog with a website link, open the
 * guide or password screens, or log out. Logout sends a return-login request carrying the driver
 * code from MyApplication.userData. Only a reply whose retNum is "0" clears the stored
 * credentials, reopens the login screen and exits the app.
 */
package com.example.qt_jiangxisj.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.SysApplication;
import com.example.qt_jiangxisj.activity.more.GuideActivity;
import com.example.qt_jiangxisj.activity.other.LoginActivity;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.ReturnLoginHttp;
import com.example.qt_jiangxisj.util.utils.SaveEncryptedPwd;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Properties;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_me_setting)
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBackBut(null);
        setTitleBarText("设置");
    }
    //检查更新
    @Event(R.id.setCheckUpdate)
    private void CheckEvent(View view){
        // Auto-popup is turned off so the result reaches the listener below, which chooses between
        // the update dialog and a toast itself.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Status 0 shows the update dialog, and statuses 1 to 3 each show a toast (no
                // update, not on Wi-Fi, timeout). Any other value falls through with no message.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getApplicationContext(), updateInfo);
                        break;
                    case 1: // has no update
                        toastMsg("已经是最新版本");
                        break;
                    case 2: // none wifi
                        toastMsg("只在wifi下更新");
                        break;
                    case 3: // time out
                        toastMsg("连接超时请重试");
                        break;
                }
            }
        });
        // The check starts only after the listener is set, so its result goes through that
        // listener.
        UmengUpdateAgent.update(this);
    }
    //关于
    @Event(R.id.setAbout)
    private void AboutEvent(View view){
        // Confirming opens the address with a VIEW intent in whatever app handles it. The neutral
        // button passes a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("江西专车")
                .setMessage("欢迎进入官网了解我们")
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       Uri uri = Uri.parse("http://www.company.example/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNeutralButton("取消",null)
                .show();
    };

    //引导
    @Event(R.id.setGuide)
    private void GuideEven(View v){
        goActivity(GuideActivity.class);
    }
    //修改密码
    @Event(R.id.setUpdatePwd)
    private void updatePwd(View view){
        goActivity(UpdatePwdActivity.class);
    }
    //退出登录
    @Event(R.id.setexit)
    private void exitApp(View view){
       ReturnLoginHttp returnhttp=new ReturnLoginHttp();
        // The request carries the current driver code, so MyApplication.userData must already be
        // filled by a login. The exit type is fixed to "z".
        returnhttp.setDriverCode(MyApplication.userData.getDriverCode());
        returnhttp.setExitType("z");
        HttpHelper http=new HttpHelper();
        http.setCallback(new HttpCallback(getApplicationContext()){
            @Override
            public void onSuccess(JSONObject json) {
                // Any other retNum leaves the user on this screen, and this handler changes
                // nothing and shows no message.
                if(json.optString("retNum").equals("0")){
                    Properties pro = SaveEncryptedPwd.getUserInfo(getApplicationContext());
                    // Saved credentials, if any, are cleared; with or without them the app returns
                    // to the login screen.
                    if (pro != null) {
                        SaveEncryptedPwd.ClearFile(getApplicationContext(), pro);
                    }
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    // CLEAR_TOP removes activities above an existing login instance in the task.
                    // SysApplication's exit is then called and this activity finishes, so Back
                    // cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SysApplication.getInstance().exit();
                    finish();
                }
            }
        });
        // The request is sent only after the callback is attached, so the reply reaches it.
        http.doHttp(ActionCode.ACTION_RETURNLOGIN, returnhttp);

    }

    /**
     * The title-bar back button only closes the screen, without logging out.
     */
    @Event(R.id.backBut)
    private void backEvent(View view){
        finish();
    }
}
