/*
 * Renders FaultItem rows. Each row shows the fault name and then either a red dot with the fault
 * count or a green check when there is no fault. Items come from the list handed to BasicAdapter
 * and are cast to FaultItem, so that list must hold only FaultItem objects.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.FaultItem;

import java.util.List;

/**
 * 故障信息适配
 *
 */
public class DiagnoseFaultAdapter extends BasicAdapter {

	public DiagnoseFaultAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and stored in the view's tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.view_diagnose_fault_list_item, null);
			holder.circle = (ImageView) convertView
					.findViewById(R.id.view_diagnose_fault_list_item_circle);
			holder.name = (TextView) convertView
					.findViewById(R.id.view_diagnose_fault_list_item_name);
			holder.faultNum = (TextView) convertView
					.findViewById(R.id.view_diagnose_fault_list_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FaultItem item = (FaultItem) list.get(position);
		holder.name.setText(item.faultName);
		// The count view is shown and filled for rows with a fault and set to GONE otherwise.
		// Setting both cases means a recycled row never keeps an earlier row's count.
		if (item.hasFault) {
			holder.circle.setImageResource(R.drawable.circle_red_solid);
			holder.faultNum.setVisibility(View.VISIBLE);
			holder.faultNum.setText("" + item.faultNum);
		} else {
			holder.circle.setImageResource(R.drawable.mark_right_green);
			holder.faultNum.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	class ViewHolder {
		ImageView circle;
		TextView name;
		TextView faultNum;
	}

}
