/*
 * Shows a list of LoveListResponse entries as rows of care_share_list_item, filled with each
 * entry's name and phone.
 */
package com.milaria.obd.zhilianbao.ui.menu.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvevik.service.response.LoveListResponse;
import com.milaria.obd.zhilianbao.R;

import java.util.ArrayList;

/**
 * The people who share their car with the user (关爱), one row each with name and phone. The
 * list is kept by reference.
 */
public class ListCareAdapter extends BaseAdapter {
	private final ArrayList<LoveListResponse.List> careList;
	private final LayoutInflater inflater;

	public ListCareAdapter(Context context, ArrayList<LoveListResponse.List> careList) {
		// Stored by reference, so changes to the caller's list appear after notifyDataSetChanged.
		this.careList = careList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView are only asked for positions below this
		// count.
		return careList == null ? 0 : careList.size();
	}

	@Override
	public Object getItem(int position) {
		return careList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation and only have their two text views reset.
			convertView = inflater.inflate(R.layout.care_share_list_item, parent, false);
		}
		LoveListResponse.List item = careList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.phone)).setText(item.phone);
		return convertView;
	}
}
