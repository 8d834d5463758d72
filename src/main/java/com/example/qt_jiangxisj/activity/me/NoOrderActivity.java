/*
 * Fetches the driver's orders with status "0" when the screen opens and lists them. On a
 * successful reply the callback parses the JSON through Resolve into a list of string maps, stores
 * it in dates and binds it to the ListView through a new NoOrderAdapter. Any other retNum only
 * shows a toast.
 */
package com.example.qt_jiangxisj.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.adapter.me.NoOrderAdapter;
import com.example.qt_jiangxisj.base.BaseActivity;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.NoOrderHttp;
import com.example.qt_jiangxisj.util.Resolve;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_no_order)
public class NoOrderActivity extends BaseActivity {
	@ViewInject(R.id.Order_No_List) private ListView Order_No_List;
	List<Map<String, String>> dates = new ArrayList<Map<String, String>>();
	private NoOrderAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarText("\u672a\u63a5\u8ba2\u5355");
		http();
	}
    private void http() {
    	HttpHelper http = new HttpHelper();
    	NoOrderHttp noOrderHttp = new NoOrderHttp();
    	noOrderHttp.setOrderStatus("0");
		http.setCallback(new HttpCallback(getApplicationContext()){
			@Override
			public void onSuccess(JSONObject arg0) {
				super.onSuccess(arg0);
				// Only retNum "0" fills the list; with any other code the ListView gets no adapter
				// and stays empty.
				if(arg0.opt("retNum").equals("0")){
					Resolve resolve = new Resolve(arg0);
					List<Map<String, String>> data = resolve.getData();
					// dates points at the same list that is handed to the adapter.
					dates = data;
					adapter = new NoOrderAdapter(NoOrderActivity.this, data);
					Order_No_List.setAdapter(adapter);
				}else{
					Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u672a\u63a5\u8ba2\u5355!", Toast.LENGTH_SHORT).show();
				}
			}
		});
    	http.doHttp(ActionCode.ACTION_ONORDER, noOrderHttp);
	}
	@Event(R.id.iv_back) private void backEvent(View view){
    	finish();
    }
}
