/*
 * Posts driver requests to one fixed server address. setCallback must be called first, then doHttp
 * wraps an action code and a bean into a JSON envelope and sends it as the json_data query
 * parameter, with the reply going to that callback. Without a callback the request is skipped and
 * only an error is logged.
 */
package com.example.qt_jiangxisj.http;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {
    public static String httpUrl = "http://203.0.113.10/VipTaxi/Driver";
    public static String HeadpicUrl = "http://203.0.113.10/VipTaxi/img/driverHead/";

    public boolean likesucceed = false;
    private Callback.CommonCallback<JSONObject> callback = null;

    public void doHttp(String action, Object object) {
        if (callback == null) {
            Log.e("hcSJ","还没有设置网络监听");
        } else {
            String json_data = getJsonData(action, object);//获取json格式的数据
            RequestParams params = new RequestParams(httpUrl);  //服务器地址，请求路径
            params.addQueryStringParameter("json_data", json_data);
            x.http().post(params, callback);
        }

    }

    /**
     * Builds {"action": action, "resData": bean}; e.g. a bean whose driverCode is "D1" with action
     * "8015" gives {"action":"8015","resData":{"driverCode":"D1"}}. If the bean does not turn into
     * a JSON object, the exception is caught and null is returned.
     */
    private String getJsonData(String action, Object object) {
        String result = null;
        //把内容封装到json_data，一起发送给服务器
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", action);
            String resData = gson.toJson(object);       //将javaBean解析为json数据
            // Parsing again nests resData as an object instead of an escaped string.
            JSONObject resDataObj = new JSONObject(resData);    //json字符串转为JSONObject
            jsonObject.put("resData", resDataObj);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    public void setCallback(Callback.CommonCallback<JSONObject> callback) {
        this.callback = callback;
    }
}
