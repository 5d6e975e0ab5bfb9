/*
 * Feeds an expandable list from status.data, giving one header row per entry and, when its levle
 * is not "0", one child row holding its suggest text. Nothing can be shown until setStatus
 * supplies the data, because the count and view methods read status without a null check. A header
 * uses the parsed level for both its text colour and its icon.
 */
package com.milaria.obd.zhilianbao.ui.menu.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.diagnose.util.Util;
import com.lanvevik.service.response.GetCareInfoResponse;

public class DetailUsageAdapter extends BaseExpandableListAdapter
{
	Context mContext;
	/**
	 * Assigned only by setStatus. The same Data list drives the group count, the headers and the
	 * child rows, so the list must be refreshed after the data is replaced.
	 */
	GetCareInfoResponse.Status status;
	
	public void setStatus(GetCareInfoResponse.Status status)
	{
		this.status = status;
	}
	
	
	public DetailUsageAdapter(Context mContext)
    {
		this.mContext = mContext;
    }

	@Override
	public int getGroupCount()
	{
		return status.data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		GetCareInfoResponse.Data data = status.data.get(groupPosition);
		// Example: an entry with levle "2" returns 1 and can expand to show its suggest text,
		// while levle "0" returns 0.
		if (data.levle.equals("0"))
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return status.data.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Group ids equal positions and every child id is 0; hasStableIds reports false to match
		// these position-based ids.
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.fault_message_group, null);
		}
		
		ImageView levelImage = (ImageView) convertView.findViewById(R.id.level_image);
		ImageView focusIcon = (ImageView) convertView.findViewById(R.id.focus_icon);
		TextView faultName = (TextView) convertView.findViewById(R.id.fault_name);
		TextView levelText = (TextView) convertView.findViewById(R.id.level_text);
		
		GetCareInfoResponse.Data data = status.data.get(groupPosition);
		// levle is parsed to an int here. Util maps it to a colour resource id, and getColor turns
		// that id into the colour applied to both texts.
		int color = mContext.getResources().getColor(Util.getLevelColor(Integer.valueOf(data.levle)));
		faultName.setTextColor(color);
		levelText.setTextColor(color);
		faultName.setText(data.title);
		levelText.setText(data.extent);
		levelImage.setImageResource(Util.getLevelImage(Integer.valueOf(data.levle)));
		if (isExpanded)
		{
			focusIcon.setImageResource(R.drawable.list_item_up);
		}
		else
		{
			focusIcon.setImageResource(R.drawable.list_item_down);
		}
		
		// Visibility is set in both branches because a recycled header may come from a row with a
		// different level.
		if (data.levle.equals("0"))
		{
			focusIcon.setVisibility(View.GONE);
		}
		else
		{
			focusIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.behaviour_in_service_list_item, null);
		}
		// The child row shows the group's suggest text and is refilled on every call, since it may
		// be a recycled view.
		GetCareInfoResponse.Data data = status.data.get(groupPosition);
		TextView text = (TextView) convertView.findViewById(R.id.behaviour_text);
		text.setText(data.suggest);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}
}
