/*
 * Shows withdrawal records, one string map per row, in a list. getView reuses a recycled row or
 * inflates one and caches its five text views in a Myholder tag, then Init fills them. The
 * account, amount and time come from the map, while the payment type and status are the same fixed
 * labels on every row.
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
import java.util.Map;

public class WithdrawalRecordAdapter extends BaseAdapter {
	

	List< Map<String, String>> list;
	Context context;
	
	public WithdrawalRecordAdapter(List<Map<String, String>> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the row's map, so callers of getItem get an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Myholder myholder;
		if(convertView==null){//View只创建一次
			myholder=new Myholder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_withdrawal_record, null);
			//支付类型
			 myholder.pay_type=(TextView) convertView.findViewById(R.id.pay_type);
			 //支付宝账号
			 myholder.pay_account=(TextView) convertView.findViewById(R.id.pay_account);
			 //时间
			 myholder.record_time=(TextView) convertView.findViewById(R.id.record_time);
			 //提现金额
			 myholder.record_money=(TextView) convertView.findViewById(R.id.record_money);
			 //提现类型
			 myholder.withdrawal_type=(TextView) convertView.findViewById(R.id.withdrawal_type);
			 convertView.setTag(myholder);
		}else{
			myholder=(Myholder) convertView.getTag();
		}
		Init(myholder,position);
		return convertView;
	}

	private void Init(Myholder myholder, int position) {
		
		//支付类型
		myholder.pay_type.setText("支付宝");
		//支付宝账号
		myholder.pay_account.setText(list.get(position).get("driver_cardNumber"));
		//时间
		String time=list.get(position).get("apply_time");
		// The time is cut twice, dropping two and then three trailing characters, five in all: a
		// 21-character apply_time shows its first 16. Values shorter than five characters would
		// throw StringIndexOutOfBoundsException.
		String operation_time=time.substring(0, time.length()-2);
		myholder.record_time.setText(operation_time.substring(0, operation_time.length()-3));
		//提现金额
		myholder.record_money.setText(list.get(position).get("money"));
		//提现类型
		myholder.withdrawal_type.setText("成功");
	}
	
	class Myholder{
		TextView pay_type,pay_account,record_time,record_money,withdrawal_type;
	}
}
