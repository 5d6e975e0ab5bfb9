/*
 * Binds each ListViolationResponse.Violation, the same record type the detail screen shows, to a
 * row of the violation record list layout with area, act, date, money and fen. The constructor
 * gives the list to BasicAdapter and keeps a typed reference for getView. A ViewHolder stored in
 * each row's tag lets recycled rows skip findViewById.
 */
package com.milaria.obd.zhilianbao.ui.violation.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.ListViolationResponse;

import java.util.List;

/**
 * 违章查询列表适配器
 * 
 */
public class ViolationListAdapter1 extends BasicAdapter {
	private ViewHolder mViewHolder;
	private List<ListViolationResponse.Violation> mList;

	public ViolationListAdapter1(Context context, List<?> list) {
		super(context, list);
		// Unchecked cast: elements that are not ListViolationResponse.Violation only fail with a
		// ClassCastException when getView reads them.
		mList = (List<ListViolationResponse.Violation>) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The views are looked up only for a freshly inflated row; a reused row gets its cached
		// holder back from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_violations_record_list_item, null);
			mViewHolder.tvVlPlace = (TextView) convertView.findViewById(R.id.tv_vl_rec_list_place);
			mViewHolder.tvVlVl = (TextView) convertView.findViewById(R.id.tv_vl_rec_list_vl);
			mViewHolder.tvVlDate = (TextView) convertView.findViewById(R.id.tv_vl_rec_list_date);
			mViewHolder.tvVlMoney = (TextView) convertView.findViewById(R.id.tv_vl_rec_list_money);
			mViewHolder.tvVlDeduction = (TextView) convertView.findViewById(R.id.tv_vl_rec_list_deduction);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.tvVlPlace.setText(mList.get(position).area);
		mViewHolder.tvVlVl.setText(mList.get(position).act);
		mViewHolder.tvVlDate.setText(mList.get(position).date);
		// A leading minus sign is added, so money "50" is shown as "-50".
		mViewHolder.tvVlMoney.setText("-" + mList.get(position).money);
		mViewHolder.tvVlDeduction.setText(mList.get(position).fen);

		return convertView;
	}

	/**
	 * Holds one row's five text views between getView calls.
	 */
	class ViewHolder {

		TextView tvVlPlace;

		TextView tvVlVl;

		TextView tvVlDate;

		TextView tvVlMoney;

		TextView tvVlDeduction;
	}

}
