/*
 * Shows wallet transaction rows from a list of string maps, caching each row's five text views in
 * a holder kept in its tag. With type "0", init splits the operation time into a date part and a
 * clock part. It also maps operationType_code to a direction label and a reason text, and shows
 * the operation money. Any other type hides every view except the reason view and fills that view
 * from "dataString".
 */
package com.example.qt_jiangxisj.adapter.me;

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

public class PaymentDeatilsAdapter extends BaseAdapter {

	List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	Context context;
	String type;

	public PaymentDeatilsAdapter(Context context,
			List<Map<String, String>> data, String type) {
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentDeatils paymentDeatils;
		if (convertView == null) {
			paymentDeatils = new PaymentDeatils();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_me_payment_details, null);
			paymentDeatils.time_YM = (TextView) convertView
					.findViewById(R.id.time_YM);

			paymentDeatils.time_minutes = (TextView) convertView
					.findViewById(R.id.time_minutes);
			paymentDeatils.item_operation = (TextView) convertView
					.findViewById(R.id.item_operation);
			paymentDeatils.item_reason = (TextView) convertView
					.findViewById(R.id.item_reason);
			paymentDeatils.item_money = (TextView) convertView
					.findViewById(R.id.item_money);
			convertView.setTag(paymentDeatils);

		} else {
			paymentDeatils = (PaymentDeatils) convertView.getTag();
		}
		init(paymentDeatils, position);
		return convertView;
	}

	private void init(PaymentDeatils paymentDeatils, int positon) {
		if(type.equals("0")){
			String time = data.get(positon).get("operation_time");
			String operationType =  data.get(positon).get("operationType_code");
			String operation = null;
			String reason = null;
			// Codes "0" to "9" alternate: even codes get one direction label and odd codes the
			// other, each with its own reason text. Any other code leaves both operation and
			// reason null, and a null code makes the switch throw.
			switch (operationType) {
			case "0":
				operation = "流入";
				reason = "充值，资金转入系统";
				break;
			case "1":
				operation = "流出";
				reason = "提现，资金转出系统";
				break;
			case "2":
				operation = "流入";
				reason = "订单补偿";
				break;
			case "3":
				operation = "流出";
				reason = "订单罚款";
				break;
			case "4":
				operation = "流入";
				reason = "活动补偿";
				break;
			case "5":
				operation = "流出";
				reason = "帮助用户充值";
				break;
			case "6":
				operation = "流入";
				reason = "投诉补偿";
				break;
			case "7":
				operation = "流出";
				reason = "投诉罚款";
				break;
			case "8":
				operation = "流入";
				reason = "事故补偿";
				break;
			case "9":
				operation = "流出";
				reason = "事故罚款";
				break;
			}
			// Assumes a timestamp of at least 19 characters laid out as YYYY-MM-DD hh:mm:ss.
			// Characters 0 to 9 go to the date view, 11 to 18 to the clock view, and the separator
			// at index 10 is skipped. A shorter value makes substring throw.
			String YM = time.substring(0, 10);
			String minutes = time.substring(11, 19);
			paymentDeatils.time_YM.setText(YM);
			paymentDeatils.time_minutes.setText(minutes);
			paymentDeatils.item_operation.setText(operation);
			paymentDeatils.item_reason.setText(reason);
			paymentDeatils.item_money
					.setText(data.get(positon).get("operation_money"));
		}else{
			// The reason view is the only one left visible, and nothing here makes the hidden
			// views visible again on a recycled row.
			paymentDeatils.time_YM.setVisibility(View.GONE);
			paymentDeatils.time_minutes.setVisibility(View.GONE);
			paymentDeatils.item_operation.setVisibility(View.GONE);
			paymentDeatils.item_money.setVisibility(View.GONE);
			paymentDeatils.item_reason.setText(data.get(positon).get("dataString"));
		}

	}

	class PaymentDeatils {
		TextView time_YM;
		TextView time_minutes;
		TextView item_operation;
		TextView item_reason;
		TextView item_money;
	}
}
