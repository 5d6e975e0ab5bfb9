/*
 * Adapter for a borrowed car's detail list that shows each trip's date, mileage, fault or
 * violation text and average speed. The owner supplies the list with setLists. Rows whose fault
 * text equals the "no abnormality" default are drawn in gray, and all others in red.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.ByCarDetailedResponse;

import java.util.List;

/**
 * 借车详情列表的Adapter
 */
public class BorrowCarDetailAdapter extends BaseAdapter {
	private List<ByCarDetailedResponse.List>  mLists;
	private Context mContext;
	public BorrowCarDetailAdapter(Context context){
		mContext = context;
	}
	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setLists(List<ByCarDetailedResponse.List> lists) {
		mLists = lists;
	}
	@Override
	public int getCount() {
		// Before any list is set, the adapter reports no rows.
		if(mLists == null)
			return 0;
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.borrow_car_detail_list_item, null);
		ByCarDetailedResponse.List list = mLists.get(position);
		TextView time = (TextView)convertView.findViewById(R.id.time);
		TextView kilometres = (TextView)convertView.findViewById(R.id.kilometres);
		TextView message = (TextView)convertView.findViewById(R.id.message);
		TextView messageDetail = (TextView)convertView.findViewById(R.id.message_detail);
		time.setText(list.travel_date);
		kilometres.setText(list.mileage);
		// equals is called on the constant, so a null fault text does not throw and is shown in
		// red.
		if(defaulMessage.equals(list.faultVillation))
			message.setTextColor(Color.GRAY);
			else message.setTextColor(Color.RED);
		message.setText(list.faultVillation);
		messageDetail.setText(list.avgspeed);
		return convertView;
	}
	private String defaulMessage = "没有异常";
}
