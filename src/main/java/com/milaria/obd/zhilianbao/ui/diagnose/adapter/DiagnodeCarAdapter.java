/*
 * Lists diagnosis check items, each with its name and a finished or pending icon. The items are
 * supplied through updateDataChange, which also refreshes the view; until then the list shows no
 * rows.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.dao.DiagnodeCheckItem;

import java.util.List;

public class DiagnodeCarAdapter extends BaseAdapter {
	Context mContext;
	List<DiagnodeCheckItem> mCheckItems;
	
	public void updateDataChange(List<DiagnodeCheckItem> mCheckItems) {
		// Keeps the caller's list reference, so later changes to that list appear on the next
		// refresh.
		this.mCheckItems = mCheckItems;
		this.notifyDataSetChanged();
	}

	public DiagnodeCarAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which covers the time before the first
		// updateDataChange.
		if (mCheckItems == null) {
			return 0;
		}
		return mCheckItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mCheckItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.diagnode_car_list_item, null);
		}
		TextView diagnodeCarCheckItemName = (TextView) view.findViewById(R.id.diagnode_car_check_item_name);
		ImageView diagnodeCarCheckStatus = (ImageView) view.findViewById(R.id.diagnode_car_check_status);
		DiagnodeCheckItem item = mCheckItems.get(position);
		String itemName = item.getName();
		// The full-width parenthesised marker is removed from the name before it is shown, so
		// "X（子错误）" displays as "X".
		itemName = itemName.replace("（子错误）", "");
		diagnodeCarCheckItemName.setText(itemName);

		String itemStatus = item.getFinished();
		// Only the exact string "YES" counts as finished; null or any other value shows the
		// pending icon.
		if ("YES".equals(itemStatus)) {
			diagnodeCarCheckStatus.setImageResource(R.drawable.check_item_over);
		} else {
			diagnodeCarCheckStatus.setImageResource(R.drawable.check_item_no);
		}

		return view;
	}

}
