/*
 * Adapts a share's address list to rows of care_share_address_item. The screen hands in each new
 * list through updateDataList. A row's delete button opens the activity's confirm dialog and, on
 * confirm, calls delAddressLoveList with the row's position, so the activity owns the actual
 * deletion.
 */
package com.milaria.obd.zhilianbao.ui.menu.care.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvevik.service.response.QueryLoveAddrResponse;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.menu.care.CareShareSettingActivity;

import java.util.ArrayList;

/**
 * The safe-arrival addresses tied to a share, one row each with name and address. A row's 删除,
 * once confirmed, asks the screen to delete that address.
 */
public class AddressAdapter extends BaseAdapter {
	private final CareShareSettingActivity activity;
	private final LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 until the first update.
	 */
	private ArrayList<QueryLoveAddrResponse.List> dataList = new ArrayList<QueryLoveAddrResponse.List>();

	public AddressAdapter(CareShareSettingActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public void updateDataList(ArrayList<QueryLoveAddrResponse.List> list) {
		// The list is kept by reference, not copied, and notifyDataSetChanged makes the list view
		// rebind its rows.
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id matches the same address only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.care_share_address_item, parent, false);
		}
		QueryLoveAddrResponse.List item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.address_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.address_detail)).setText(item.address);
		// The listener is set again on every bind, so a recycled row always deletes its current
		// position rather than the one it first showed.
		convertView.findViewById(R.id.address_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDialog("提示", "删除该地址?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.delAddressLoveList(position);
					}
				}, null);
			}
		});
		return convertView;
	}
}
