/*
 * Lists orders waiting for a driver and lets the driver call the passenger or accept an order.
 * Each bound row gets two click listeners. One opens the dialer with the passenger's phone. The
 * other asks for confirmation and then calls GetOrder, which sends the driver code, order type and
 * order code with ActionCode.ACTION_GRABASINGLE. On a reply whose retNum is "0", the adapter
 * speaks a confirmation, removes the accepted order from the shared list, opens Orderdetail and
 * refreshes; otherwise it shows the server's retMsg.
 */
package com.example.qt_jiangxisj.adapter.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.activity.me.Orderdetail;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.other.GetOrderhttp;
import com.example.qt_jiangxisj.util.MyVoiceContral;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoOrderAdapter extends BaseAdapter {
	/**
	 * Speech helper that NewSpeak replaces on each successful acceptance; it stays null until the
	 * first one.
	 */
	private MyVoiceContral myVoiceContral;

	public NoOrderAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pration, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_noorder, null);
			viewHolder.item_from_type = (TextView) convertView
					.findViewById(R.id.item_from_type);
			viewHolder.item_from_time = (TextView) convertView
					.findViewById(R.id.item_from_time);
			viewHolder.item_from_Ground = (TextView) convertView
					.findViewById(R.id.item_from_Ground);
			viewHolder.item_from_bourn = (TextView) convertView
					.findViewById(R.id.item_from_bourn);
			viewHolder.item_car_people = (TextView) convertView
					.findViewById(R.id.item_car_people);
			viewHolder.item_from_phone = (TextView) convertView
					.findViewById(R.id.item_from_phone);
			viewHolder.item_from_relation = (TextView) convertView
					.findViewById(R.id.item_from_relation);
			viewHolder.item_from_Ordering = (TextView) convertView
					.findViewById(R.id.item_from_Ordering);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Init(viewHolder, pration);
		// Both listeners are reset on every bind so a recycled row acts on its current position,
		// not the one it was inflated for.
		viewHolder.item_from_relation
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Intent intent= new Intent(Intent.ACTION_DIAL);   
				Uri data =Uri.parse("tel:" + list.get(pration).get("people_phone"));   
				intent.setData(data); 
				context.startActivity(intent);   
			}
		});
		viewHolder.item_from_Ordering
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order code and type are read from the list at click time and handed to the
				// dialog, whose positive button passes them on to the request.
				String OrderCode=list.get(pration).get("order_code");
				String ty=list.get(pration).get("order_type");
				Dilog(OrderCode,pration,ty);
			}
		});
		return convertView;
	}

	private void Dilog(final String orderCode, final int pration,final String ty) {
		new AlertDialog.Builder(context)   
		.setTitle("江西专车")     
		.setMessage("是否确认接单")   
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GetOrder(orderCode,pration,ty);
			}
		})   
		.setNegativeButton("取消" ,new DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
		
	}
	Context context;
	/**
	 * The driver code is read from MyApplication.userData when the request is built, so that
	 * object must already be set.
	 */
	private void GetOrder(final String code, final int pration, String ty) {
		GetOrderhttp GetOrder=new GetOrderhttp();
		GetOrder.setDriverCode(MyApplication.userData.getDriverCode());
		GetOrder.setOrderType(ty);
		GetOrder.setOrderCode(code); 
		HttpHelper http=new HttpHelper();
		http.setCallback(new HttpCallback(context){
			@Override
			public void onSuccess(JSONObject data) {
				super.onSuccess(data);
				if(data.optString("retNum").equals("0")){
					Toast.makeText(NoOrderAdapter.this.context, "接单成功!", Toast.LENGTH_SHORT).show();
					NewSpeak();
					myVoiceContral.playText("接单成功!");
					// Removes the accepted order by its code: the position captured when the row
					// was bound may have moved since.
					for (int i = 0; i < list.size(); i++) {
						if (code.equals(list.get(i).get("order_code"))) {
							list.remove(i);
							break;
						}
					}
					// The intent carries no extras, so Orderdetail receives no order code from
					// here. The list refresh runs after the activity is started.
					Intent intent = new Intent(NoOrderAdapter.this.context,Orderdetail.class);
					NoOrderAdapter.this.context.startActivity(intent);
					notifyDataSetChanged();
				}else{
					Toast.makeText(NoOrderAdapter.this.context, "接单失败"+data.optString("retMsg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		http.doHttp(ActionCode.ACTION_GRABASINGLE, GetOrder);
	}
	/**
	 * Destroys any previous helper before getting a new one from MyVoiceContral.getInitContext,
	 * then runs init and startSpeaking. onSuccess calls playText only after these steps.
	 */
	private void NewSpeak() {
		if (myVoiceContral != null) {
			myVoiceContral.destroy();
		}
		myVoiceContral = MyVoiceContral.getInitContext(context);
		myVoiceContral.init();
		myVoiceContral.startSpeaking();
	}

	List<Map<String, String>> list;
	private void Init(ViewHolder viewHolder, int pration) {
		String Type=list.get(pration).get("order_type");
		String WhatType=whatType(Type);
		viewHolder.item_from_type.setText(WhatType);
		String time = list.get(pration).get("transport_time");
		// Both the "None" and "null" strings show as blank. Other values lose their last two
		// characters, so a 10-character value keeps 8, and a value under two characters makes
		// substring throw.
		if (time.equals("None")||time.equals("null")) {
			viewHolder.item_from_time.setText("");
		} else {
			viewHolder.item_from_time.setText(time.substring(0, time.length() - 2));
		}
		viewHolder.item_from_Ground.setText(list.get(pration).get("start"));
		viewHolder.item_from_bourn.setText(list.get(pration).get("destination"));
		viewHolder.item_car_people.setText(list.get(pration).get("people_name"));
		viewHolder.item_from_phone.setText(list.get(pration).get("people_phone"));
	}

	/**
	 * Each character overwrites the result, so the last one decides. "12" gives the label for '2',
	 * "17" falls to the default label, and an empty string returns an empty string. A null order
	 * type makes toCharArray throw.
	 */
	public String whatType(String what) {
		String OrderType = "";
		char[] strChar = what.toCharArray();
		for (int i = 0; i < strChar.length; i++) {
			switch (strChar[i]) {

			case '1':
				OrderType = "现在用车";
				break;
			case '2':
				OrderType = "预约用车";
				break;
			case '3':
				OrderType = "接机";
				break;
			case '4':
				OrderType = "送机";
				break;
			case '5':
				OrderType = "包车";
				break;
			case '6':
				OrderType="跨城";
				break;
			default:
				OrderType = "其他";
				break;
			}
		}
		return OrderType;
	}

	class ViewHolder {
		TextView item_from_type;
		TextView item_from_time;
		TextView item_from_Ground;
		TextView item_from_bourn;
		TextView item_car_people;
		TextView item_from_phone;
		TextView item_from_relation;
		TextView item_from_Ordering;
		
	}
}
