/*
 * Base callback for JSON replies: onSuccess reads the reply's retNum, sets isJsonSuccess when it
 * is "0" and logs retData otherwise, while errors are ignored and cancellations only logged.
 */
package com.example.qt_jiangxisj.http;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class HttpCallback implements Callback.CommonCallback<JSONObject>{
    public  boolean isJsonSuccess=false;

    private Context context;

    public HttpCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject result) {
       String retNum= result.optString("retNum");//成功或失败
       String retData= result.optString("retData");//数据
        // A missing retNum reads as "", so it counts as failure; the flag holds only the most
        // recent reply's result.
        isJsonSuccess=retNum.equals("0");
        if(!isJsonSuccess){
            Log.e("hongchengsiji",retData);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
        Log.v("hongchengsiji","取消了一个网络连接"+cex);
    }

    @Override
    public void onFinished() {

    }
}
