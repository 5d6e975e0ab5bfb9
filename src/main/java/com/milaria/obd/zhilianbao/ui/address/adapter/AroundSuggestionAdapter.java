/*
 * Renders each nearby point of interest as a row showing its 1-based rank, name and address.
 * Recycled rows are reused through a ViewHolder stored as the view tag.
 */
package com.milaria.obd.zhilianbao.ui.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.QueryAddrDetailResponse;

import java.util.List;

/** 附近的地址建议 */
public class AroundSuggestionAdapter extends BasicAdapter
{
	
	public AroundSuggestionAdapter(Context context, List<?> list)
	{
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view;
		// Only a fresh row is inflated and has its three TextViews looked up. A recycled row gets
		// its holder back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.view_address_around_item, null);
			holder.noTv = (TextView) view.findViewById(R.id.view_address_around_item_no);
			holder.nameTv = (TextView) view.findViewById(R.id.view_address_around_item_name);
			holder.addressTv = (TextView) view.findViewById(R.id.view_address_around_item_address);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Every list element must be a QueryAddrDetailResponse.Poi, or this cast throws.
		QueryAddrDetailResponse.Poi po = (QueryAddrDetailResponse.Poi) list.get(position);
		// Position 0 shows "1" and position 4 shows "5". Appending the empty string turns the sum
		// into text, because setText with an int is read as a resource id.
		holder.noTv.setText(position + 1 + "");
		holder.nameTv.setText(po.poiName);
		holder.addressTv.setText(po.poiAddr);
		return view;
	}
	
	class ViewHolder
	{
		public TextView noTv;
		public TextView nameTv;
		public TextView addressTv;
	}
	
}
