/*
 * Fills a ranking list from string maps, one per row. getView recycles rows through an Item holder
 * tag and paints the fourth row (position 3) red and the rest transparent. init then writes the
 * rank, a type column and a fixed score label. The map key that feeds the type column is read from
 * MyApplication.userData.getTypeOfSelect() on each bind, so rows already on screen keep the old
 * column until they are bound again.
 */
package com.example.qt_jiangxisj.adapter.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qt_jiangxisj.MyApplication;
import com.example.qt_jiangxisj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HonorAdapter extends BaseAdapter {
	List<Map<String, String>> data=new ArrayList<Map<String, String>>();
	Context context;
	String type;
	public HonorAdapter(Context context,List<Map<String, String>> data,String type){
		this.data = data;
		this.context=context;
		this.type=type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if(convertView==null){//View只创建一次
			item=new Item();
			convertView =LayoutInflater.from(context).inflate(R.layout.activity_honor_item, null);
			//名次
			item.item_ranking=(TextView) convertView.findViewById(R.id.item_ranking);
			//分数
			item.item_score=(TextView) convertView.findViewById(R.id.item_score);
			//类型
			item.item_type=(TextView) convertView.findViewById(R.id.item_type);
			
			item.item_sex=(TextView) convertView.findViewById(R.id.item_sex);
			convertView.setTag(item);
		}else{
			item=(Item) convertView.getTag();
		}
		// Set on every bind: a recycled row may come from or go to position 3.
		convertView.setBackgroundColor(position==3?Color.RED:Color.TRANSPARENT);
		init(item,position);
		return convertView;
	}

	private void init(Item item, int position) {
		//名次
			item.item_ranking.setText(data.get(position).get("名次"));
		//类型
			switch (MyApplication.userData.getTypeOfSelect()) {
			case "1":
				item.item_type.setText(data.get(position).get("present_level"));
				break;
			case "2":
				item.item_type.setText(data.get(position).get("roadLength"));
				break;
			case "3":
				item.item_type.setText(data.get(position).get("orderNum"));
				break;
			case "4":
				item.item_type.setText(data.get(position).get("rate"));
				break;

			default:
				break;
			}

			item.item_score.setText("暂无");
	}
	class Item{
			TextView item_ranking,item_score,item_type,item_sex;
		}
}
