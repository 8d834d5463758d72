/*
 * Binds order rows, each a string map, to list items that show an order-type label, start point,
 * destination and trip time. getView inflates a row only when no recycled view is offered and
 * caches its text views in a ViewHolder stored as the view's tag. Init then fills those views from
 * the map at that position, using whatType for the label and hiding the journey and cross-city
 * views on every bind.
 */
package com.example.qt_jiangxisj.adapter.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UndoneListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty initial list is replaced by the constructor's argument, so the adapter reads the
	 * caller's list and its size drives getCount.
	 */
	private List<Map<String, String>> data =new ArrayList<Map<String,String>>();

	public UndoneListAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acitvity_undoneorder_item, null);

			// 各个控件
			viewHolder.un_reservations = (TextView) convertView.findViewById(R.id.un_reservations);
			viewHolder.un_cross_city = (TextView) convertView.findViewById(R.id.un_cross_city);
			viewHolder.un_OldPointp = (TextView) convertView.findViewById(R.id.un_OldPointp);
			viewHolder.un_destination = (TextView) convertView.findViewById(R.id.un_destination);
			viewHolder.un_journey = (TextView) convertView.findViewById(R.id.un_journey);
			viewHolder.un_journeytime = (TextView) convertView.findViewById(R.id.un_journeytime);
			// 设置标记
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Init(viewHolder, position);

		return convertView;
	}
	private void Init(ViewHolder viewHolder, int position) {

		String OrderType =	data.get(position).get("order_type");
			viewHolder.un_reservations.setText(whatType(OrderType));		
			viewHolder.un_OldPointp.setText(data.get(position).get("start"));
			viewHolder.un_destination.setText(data.get(position).get("destination"));
			viewHolder.un_journey.setVisibility(View.GONE);

		// Every row must carry a transport_time value; the literal "None" marks an order without
		// one.
		if(data.get(position).get("transport_time").equals("None")){
			viewHolder.un_journeytime.setText(data.get(position).get(""));
		}
			else{
				String Time =	data.get(position).get("transport_time");
				// Drops the last two characters, so a 21-character value shows its first 19; a
				// value under two characters would throw StringIndexOutOfBoundsException.
				viewHolder.un_journeytime.setText(Time.substring(0, Time.length()-2));

			}
			viewHolder.un_cross_city.setVisibility(View.GONE);
	}
	/**
	 * Checks each character of the code in turn and keeps only the last one's label, so "12"
	 * yields the label for '2' and "2x" falls to the fallback label; an empty code returns an
	 * empty string.
	 */
	public String whatType(String what){
		String OrderType="";
		char []strChar = what.toCharArray();//转成字符数组
		for(char s:strChar) //遍历数组，以最后一个字符为准
		{
			switch(s){
			case '1':
				OrderType="现在用车";
				break;
			case '2':
				OrderType="预约用车";
				break;
			case '3':
				OrderType="接机";
				break;
			case '4':
				OrderType="送机";
				break;
			case '5':
				OrderType="包车";
				break;
			case '6':
				OrderType="跨城";
				break;
			default:
				OrderType="其他";
				break;
			}
		}
		return OrderType;
	}
	class ViewHolder {
		TextView un_reservations;
		TextView un_cross_city;
		TextView un_OldPointp;
		TextView un_destination;
		TextView un_journey;
		TextView un_journeytime;
	}
}
