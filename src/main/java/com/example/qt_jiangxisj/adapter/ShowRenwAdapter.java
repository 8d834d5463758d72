/*
 * Feeds a list view from string maps, one row per map, caching each row's three text views in a
 * holder stored in the row's tag. With type "0", a row shows a trimmed operation time, the
 * operation money after a currency sign, and an operation description. Any other type hides the
 * first two views and shows the map's "dataString" value instead.
 */
package com.example.qt_jiangxisj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;

import java.util.List;
import java.util.Map;

public class ShowRenwAdapter extends BaseAdapter {
	private Context context;
	List<Map<String, String>> data;
	String type;

	public ShowRenwAdapter(Context context, List<Map<String, String>> data,
			String type) {
		this.context = context;
		this.data = data;
		this.type = type;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		if (convertView == null) {
			holder = new Myholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_more_item_showrun, null);
			holder.datew = (TextView) convertView.findViewById(R.id.datew);
			holder.finishw = (TextView) convertView.findViewById(R.id.finishw);
			holder.operationType_content = (TextView) convertView.findViewById(R.id.operationType_content);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		Init(holder, position);
		return convertView;
	}

	private void Init(Myholder holder, int position) {
		if (type.equals("0")) {
			String time = data.get(position).get("operation_time");
			// Drops the last two characters of the time, so a 10-character value keeps its first
			// 8. A value shorter than two characters makes substring throw, and a missing key
			// gives a null that fails on length().
			String moment = time.substring(0, time.length() - 2);
			holder.datew.setText(moment);
			holder.finishw.setText("￥" + data.get(position).get("operation_money"));
			holder.operationType_content.setText(data.get(position).get("operationType_content"));
		}else{
			holder.datew.setVisibility(View.GONE);
			holder.finishw.setVisibility(View.GONE);
			holder.operationType_content.setText(data.get(position).get("dataString"));
		}

	}

	class Myholder {
		TextView datew;
		TextView finishw;
		TextView operationType_content;
	}
}
