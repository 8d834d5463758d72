/*
 * Lists evaluation rows in one of two modes, fixed by the type string given at construction. With
 * type "0" each row shows the comment text, a 19-character time and a label mapped from
 * comment_type. With any other type the date and label views are hidden and only the dataString
 * value is shown. getView recycles rows through an EvaluationItem tag before init fills them.
 */
package com.example.qt_jiangxisj.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qt_jiangxisj.R;

import java.util.List;
import java.util.Map;

public class EvaluationAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	private String type;
	public EvaluationAdapter(Context context, List<Map<String, String>> list,String type) {
		super();
		this.context = context;
		this.list = list;
		this.type=type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationItem Item;
		if(convertView==null){//View只创建一次
			Item=new EvaluationItem();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_evaluation, null);
			//评论内容
			Item.item_comments=(TextView) convertView.findViewById(R.id.item_comments);
			//日期
			Item.item_date=(TextView) convertView.findViewById(R.id.item_date);
			//评论类型
			Item.item_commentsType=(TextView) convertView.findViewById(R.id.item_commentsType);
			convertView.setTag(Item);
		}else{
			Item=(EvaluationItem) convertView.getTag();
		}
		init(Item,position);
		return convertView;
	}

	private void init(EvaluationItem Item, int position) {
		if(type.equals("0")){
			Item.item_comments.setText(list.get(position).get("comment_content"));
			String time=list.get(position).get("comment_time");
			// Keeps the first 19 characters, so comment_time must be at least that long or
			// substring throws.
			Item.item_date.setText(time.substring(0, 19));
			String commentString=list.get(position).get("comment_type");
			String commentsType = null;
			// Codes "0", "1" and "-1" give the three labels; any other code leaves commentsType
			// null, which shows as an empty label.
			switch (commentString) {
			case "0":
				commentsType="一般般";
				break;
			case "1":
				commentsType="好评";
				break;
			case "-1":
				commentsType="差评";
				break;

			default:
				break;
			}
			Item.item_commentsType.setText(commentsType);
		}else{
			Item.item_date.setVisibility(View.GONE);
			Item.item_commentsType.setVisibility(View.GONE);
			Item.item_comments.setText(list.get(position).get("dataString"));
		}
	}

	class EvaluationItem{
		TextView item_comments,item_date,item_commentsType;
	}
}
