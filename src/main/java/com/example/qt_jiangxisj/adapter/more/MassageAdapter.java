/*
 * Shows message rows from string maps and lets the user delete one. Each bind fills the type,
 * title and time from the row's map and sets a click listener on the delete icon. A click opens a
 * confirmation dialog, and confirming sends a remove request with the driver code and the
 * message's information_code through HttpHelper. The row leaves the local list only when the
 * server's reply has retNum "0", and then the adapter is notified so the list redraws.
 */
package com.example.qt_jiangxisj.adapter.more;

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

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;
import com.example.qt_jiangxisj.http.HttpCallback;
import com.example.qt_jiangxisj.http.ActionCode;
import com.example.qt_jiangxisj.http.HttpHelper;
import com.example.qt_jiangxisj.http.more.MessageRemoveHttp;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MassageAdapter extends BaseAdapter {
	ArrayList<Map<String, String>> data=new ArrayList<Map<String,String>>();
	Context context;
	public MassageAdapter(Context c,ArrayList<Map<String, String>> data){
		this.context=c;
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_massage_textview, null);
			//类型
			viewHolder.active=(TextView) convertView.findViewById(R.id.active);
			//标题
			viewHolder.contents=(TextView) convertView.findViewById(R.id.content);
			//时间
			viewHolder.dateOrTime=(TextView) convertView.findViewById(R.id.dateOrTime);
			
			viewHolder.message_delete=(ImageView) convertView.findViewById(R.id.message_delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		init(viewHolder,position);
		// The listener is replaced on every bind, because a recycled view must act for the
		// position it now shows, not the one it was created for.
		viewHolder.message_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message code is read from the current list at click time.
				Digs(position,data.get(position).get("information_code"));
			}
		});
		return convertView;
	}

	/**
	 * The request goes out only from the positive button; the negative button does nothing beyond
	 * the dialog closing itself. The message code, not the position, identifies the message on the
	 * server and in the local list.
	 */
	private void Digs(final int position, final String code) {
		new AlertDialog.Builder(context).setTitle("提示！").setMessage("是否确认删除消息！").
		setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MessageRemoveHttp messageRemoveHttp=new MessageRemoveHttp();
				messageRemoveHttp.setDriverCode(MyApplication.userData.getDriverCode());
				messageRemoveHttp.setMsgCode(code);
				HttpHelper http=new HttpHelper();
				http.setCallback(new HttpCallback(context){

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						// Any retNum other than "0" leaves the list untouched and shows the
						// failure toast.
						if(response.opt("retNum").equals("0")){
							// The row with this message code is removed locally only after the
							// server confirms, and the list is then redrawn.
							for (int i = 0; i < data.size(); i++) {
								if (code.equals(data.get(i).get("information_code"))) {
									data.remove(i);
									break;
								}
							}
							MassageAdapter.this.notifyDataSetChanged();
							Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
						}
					}
					
				});
				http.doHttp(ActionCode.ACTION_REMOVE, messageRemoveHttp);
			}
		}).
		setNegativeButton("取消删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	private void init(ViewHolder viewHolder, int position) {
		viewHolder.active.setText(data.get(position).get("message_type"));
		viewHolder.contents.setText(data.get(position).get("message_title"));
		String date=data.get(position).get("publish_time");
		// Drops the last two characters of publish_time, so a 21-character value shows 19; a value
		// shorter than two characters throws.
		String time=date.substring(0, date.length()-2);
		viewHolder.dateOrTime.setText(time);
	}
	class ViewHolder{
		TextView active,contents,dateOrTime;
		ImageView message_delete;
	}


}
