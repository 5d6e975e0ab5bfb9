/*
 * Binds provider entries to list rows: getView reuses a recycled row or inflates a new one, keeps
 * its two images and description text in a ViewHolder stored as the view's tag, then fills them
 * from the MaintenanceProviderItem at that position.
 */
package com.milaria.obd.zhilianbao.ui.maintenance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.maintenance.vo.MaintenanceProviderItem;

import java.util.List;

public class MaintenanceListAdapter extends BasicAdapter {

	public MaintenanceListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null view means no recycled row exists; otherwise the holder saved by setTag is
		// reused, so findViewById runs only once per row.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.view_maintenance_list_item, null);
			viewHolder.icon = (ImageView) view
					.findViewById(R.id.view_maintenance_provider_icon);
			viewHolder.nameIcon = (ImageView) view
					.findViewById(R.id.view_maintenance_provider_name);
			viewHolder.desTv = (TextView) view
					.findViewById(R.id.view_maintenance_provider_description);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Each list element must be a MaintenanceProviderItem, or this cast throws
		// ClassCastException.
		MaintenanceProviderItem dataObj = (MaintenanceProviderItem) list
				.get(position);
		viewHolder.icon.setImageResource(dataObj.iconResId);
		viewHolder.nameIcon.setImageResource(dataObj.iconNameResId);
		viewHolder.desTv.setText(dataObj.des);
		return view;
	}

	class ViewHolder {
		ImageView icon;
		ImageView nameIcon;
		TextView desTv;
	}
}
