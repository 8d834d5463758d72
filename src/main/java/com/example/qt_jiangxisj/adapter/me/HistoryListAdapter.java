/*
 * Lists past orders from a list of string maps and lets the user delete one through the server.
 * getView binds a recycled or new row and attaches a delete listener that opens a confirmation
 * dialog. Confirming sends the order code with ActionCode.ACTION_DECLETE through HttpHelper. On a
 * reply whose retNum equals "0", the matching map is removed from the shared list and the view
 * refreshed. Order_status turns status codes into labels using the ordercode table and explicit
 * checks.
 */
package com.example.qt_jiangxisj.adapter.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.me.Ho_DelectAdapterHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HistoryListAdapter extends BaseAdapter {

	/**
	 * Status codes that Order_status maps to its first label unless a later check in that method
	 * matches the same code. None of these ten codes appear in those later checks, so the first
	 * label stands for them.
	 */
	private String[] ordercode = new String[] { "1", "3", "4", "5", "6", "7",
			"9", "a", "b", "c" };
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private Context context;
	/**
	 * Init overwrites this with the order code of the most recently bound row, so it holds no
	 * per-row value.
	 */
	String code;
	
	
	public HistoryListAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map itself.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acitvity_historyorder_item, null);
			holder.ho_ordernumber = (TextView) convertView
					.findViewById(R.id.ho_ordernumber);
			holder.ho_state = (TextView) convertView.findViewById(R.id.ho_state);
			holder.ho_orderpay = (TextView) convertView
					.findViewById(R.id.ho_orderpay);
			holder.ho_OldPointp = (TextView) convertView
					.findViewById(R.id.ho_OldPointp);
			holder.ho_destination = (TextView) convertView
					.findViewById(R.id.ho_destination);
			holder.ho_journeytime = (TextView) convertView
					.findViewById(R.id.ho_journeytime);
			holder.ho_delect=(ImageView)convertView.findViewById(R.id.ho_delect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Init(holder, position);
		// The listener is set on every bind, not only at inflation, so a recycled row deletes the
		// order at its current position rather than the one it first showed. The order code is
		// read from the list at click time.
		holder.ho_delect.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Digs(position,data.get(position).get("order_code"));
			}
		});	
		return convertView;
	}

	/**
	 * Only the positive button sends a request. The list changes only inside the success callback,
	 * so a rejected or failed call leaves the rows as they are.
	 */
	private void Digs(final int position,final String codes) {
		new AlertDialog.Builder(context).setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Ho_DelectAdapterHttp ho_DelectAdapter=new Ho_DelectAdapterHttp();
						ho_DelectAdapter.setOrderCode(codes);
						HttpHelper http=new HttpHelper();
						http.setCallback(new HttpCallback(context){
							@Override
							public void onSuccess(JSONObject data) {
								super.onSuccess(data);
								if(data.opt("retNum").equals("0")){
									// Removes the deleted order by its code, and only after the server
									// reports retNum "0".
									for (int i = 0; i < HistoryListAdapter.this.data.size(); i++) {
										if (codes.equals(HistoryListAdapter.this.data.get(i).get("order_code"))) {
											HistoryListAdapter.this.data.remove(i);
											break;
										}
									}
									notifyDataSetChanged();
									Toast.makeText(HistoryListAdapter.this.context, "删除成功！", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(HistoryListAdapter.this.context, "删除失败!", Toast.LENGTH_SHORT).show();
								}
							}
						});
						http.doHttp(ActionCode.ACTION_DECLETE, ho_DelectAdapter);
						}
				}).setNegativeButton("取消删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	private void Init(ViewHolder holder, int position) {
		code = data.get(position).get("order_code");
		holder.ho_ordernumber.setText(code);
		holder.ho_state.setText(Order_status(data.get(position).get("order_status")));
		holder.ho_orderpay.setText(data.get(position).get("total_money"));
		holder.ho_OldPointp.setText(data.get(position).get("start"));
		holder.ho_destination.setText(data.get(position).get("destination"));
		// A literal "None" time shows as blank. Any other value loses its last two characters, so
		// a 10-character value keeps 8.
		String time = data.get(position).get("transport_time");
		if (time.equals("None")) {
			holder.ho_journeytime.setText("");
		} else {
			holder.ho_journeytime.setText(time.substring(0, time.length() - 2));
		}

	}

	/**
	 * The loop sets the first label for codes in ordercode, then the if-chain sets labels for
	 * "0"/"2", "e"/"f"/"g" and "d"/"8". Any other code, such as "h", returns an empty string.
	 */
	private String Order_status(String Orderstatus) {
		String state = "";
		for (int i = 0; i < ordercode.length; i++) {
			if (Orderstatus.equals(ordercode[i])) {
				 state = "取消订单";
				break;
			}
		}
		if (Orderstatus.equals("0") || Orderstatus.equals("2")) {
			 state = "用户下单";
		} else if (Orderstatus.equals("g") || Orderstatus.equals("e")
				|| Orderstatus.equals("f")) {
			state = "完成订单";
		} else if (Orderstatus.equals("d") || Orderstatus.equals("8")) {
			state = "正在行驶";
		}
		return state;

	}

	class ViewHolder {
		TextView ho_ordernumber;
		TextView ho_state;
		TextView ho_orderpay;
		TextView ho_OldPointp;
		TextView ho_destination;
		TextView ho_journeytime;
		ImageView ho_delect;
		
	}
}
