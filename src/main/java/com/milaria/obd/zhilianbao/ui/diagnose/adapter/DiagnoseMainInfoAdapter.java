/*
 * Renders MainInfoItem rows as a name and value pair, reusing row views through a ViewHolder kept
 * in the view tag.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.MainInfoItem;

import java.util.List;

/**
 * 车辆主要信息的适配器
 *
 */
public class DiagnoseMainInfoAdapter extends BasicAdapter {

	public DiagnoseMainInfoAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the two text views only for new rows; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.view_diagnose_car_info_list_item, null);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.view_diagnose_car_info_list_item_name);
			holder.valueTv = (TextView) convertView
					.findViewById(R.id.view_diagnose_car_info_list_item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MainInfoItem item = (MainInfoItem) list.get(position);
		holder.nameTv.setText(item.name);
		// The value already includes the unit, because DiagnoseResultActivity2 appends the unit
		// when it builds each item.
		holder.valueTv.setText(item.value);

		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		TextView valueTv;
	}

}
