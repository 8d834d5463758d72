/*
 * Feeds a list view from a list of string maps, one row per map, reusing each inflated row through
 * a holder kept in the row's tag. The type string given at construction picks one row form for the
 * whole list. With "0", each row shows four values from the map. Any other type hides the date,
 * total and layout views and shows the map's "dataString" value instead. getView inflates or
 * recycles a row, and Init then fills it.
 */
package com.example.qt_jiangxisj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;

import java.util.List;
import java.util.Map;

public class ShowBillAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> data;
	private String type;

	public ShowBillAdapter(Context context, List<Map<String, String>> data,String type) {
		this.context = context;
		this.data = data;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder myholder;
		if (convertView == null) {
			myholder = new Myholder();

			// Views are looked up once per inflated row and cached in the holder, so a recycled
			// convertView skips every findViewById call.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_more_item_show, null);
            myholder.date = (TextView) convertView.findViewById(R.id.date);
			myholder.appointment = (TextView) convertView.findViewById(R.id.show_appointment);
			myholder.complete = (TextView) convertView.findViewById(R.id.complete);
			myholder.total = (TextView) convertView.findViewById(R.id.show_total);
			myholder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			myholder.total_word = (TextView) convertView.findViewById(R.id.total_word);
			convertView.setTag(myholder);
		} else {
			myholder = (Myholder) convertView.getTag();
		}
		Init(myholder, position);
		return convertView;
	}

	/**
	 * The branch depends only on the private type field, which only the constructor sets, so every
	 * row takes the same branch. The views hidden in the else branch are never made visible again.
	 */
	private void Init(Myholder myholder, int position) {
		if(type.equals("0")){
			myholder.date.setText(data.get(position).get("Date"));
			myholder.total.setText(data.get(position).get("Total"));
			myholder.appointment.setText(data.get(position).get("appointment"));
			myholder.complete.setText(data.get(position).get("Now"));
		}else{
			myholder.layout.setVisibility(View.GONE);
			myholder.date.setVisibility(View.GONE);
			myholder.total.setVisibility(View.GONE);
			myholder.total_word.setText(data.get(position).get("dataString"));
		}

	}

	class Myholder {
		TextView date;
		TextView total;
		TextView appointment;
		TextView complete;
		LinearLayout layout;
		TextView total_word;
	}
}
