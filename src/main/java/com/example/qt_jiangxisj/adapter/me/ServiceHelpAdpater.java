/*
 * Adapter that shows a list of strings, one per row, in the service item layout. Rows are
 * recycled: a new row stores its TextView as the view tag, and a reused row takes the TextView
 * back from the tag, so only the text is set each time.
 */
package com.example.qt_jiangxisj.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;

import java.util.List;

/**
 * 客服与帮助的问题列表，每行一个问题
 */
public class ServiceHelpAdpater extends BaseAdapter {
	private Context context;
	private List<String> datas;

	public ServiceHelpAdpater(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row the layout params from its
			// XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_me_serviceitem, parent, false);
			text = (TextView) convertView.findViewById(R.id.service_item_text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(datas.get(position));
		return convertView;
	}
}
