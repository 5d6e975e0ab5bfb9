/*
 * Binds a list of GridViewItem to grid cells inflated from mainpage_other_grid_item, each showing
 * the item's image resource above its name.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;

import java.util.ArrayList;

/**
 * Grid of feature shortcuts: an icon over its name for each GridViewItem.
 */
public class MainpageOtherGridViewAdapter extends BasicAdapter {

	public static class GridViewItem {
		public String name;
		public int imageRes;
	}

	public MainpageOtherGridViewAdapter(Context context, ArrayList<GridViewItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without attaching, so the grid adds the cell itself; recycled cells skip
			// this and are only refilled.
			convertView = mInflater.inflate(R.layout.mainpage_other_grid_item, parent, false);
		}
		// The cast holds only if the list given to the constructor contains GridViewItem objects.
		GridViewItem item = (GridViewItem) getItem(position);
		((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(item.imageRes);
		((TextView) convertView.findViewById(R.id.item_view)).setText(item.name);
		return convertView;
	}
}
