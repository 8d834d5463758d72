/*
 * Callback for the plain-text SMS gateway reply: it toasts the raw reply on success, toasts a
 * fixed network error message on failure, and only logs a cancellation, so the given Context must
 * be able to show toasts.
 */
package com.example.qt_jiangxisj.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;

public class NetWorkCallback implements Callback.CommonCallback<String>{
    private Context context;

    public NetWorkCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled(CancelledException cex) {
        Log.v("smsnet","取消了一个网络连接"+cex);
    }

    @Override
    public void onFinished() {

    }
}
