/*
 * Shows violation records as an expandable list. Each record is one numbered header with its act
 * text and always one child with its area and date. setViolation stores the list by reference, and
 * every count and view method reads it, so it must be set before the adapter is used. The header
 * reuses the fault group layout with the level icon hidden.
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
import com.lanvevik.service.response.GetCareInfoResponse;

import java.util.ArrayList;

public class DetailViolationAdapter extends BaseExpandableListAdapter
{
	Context mContext;
	ArrayList<GetCareInfoResponse.ViolationData> violationList;
	
	public void setViolation(ArrayList<GetCareInfoResponse.ViolationData> violationList)
	{
		this.violationList = violationList;
	}
	
	public DetailViolationAdapter(Context context)
    {
		this.mContext =context;
    }

	@Override
	public int getGroupCount()
	{
		return violationList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		GetCareInfoResponse.ViolationData data = violationList.get(groupPosition);
		// Every record has exactly one child, whatever its content, so every header can expand.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return violationList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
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
		
		// Numbering starts at 1: the record at position 0 with act "A" shows as "1.A".
		faultName.setText((groupPosition + 1) + "." + violationList.get(groupPosition).act);
		// The arrow points up while the group is expanded and down otherwise. It is set on every
		// call because headers are recycled.
		if (isExpanded)
		{
			focusIcon.setImageResource(R.drawable.list_item_up);
		}
		else
		{
			focusIcon.setImageResource(R.drawable.list_item_down);
		}
		
		// No level is read for violation records, so the level icon is hidden with GONE and takes
		// no space.
		levelImage.setVisibility(View.GONE);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.behaviour_in_service_list_item, null);
		}
		GetCareInfoResponse.ViolationData data = violationList.get(groupPosition);
		TextView text = (TextView) convertView.findViewById(R.id.behaviour_text);
		// Area and date share one TextView, separated by a newline so that they appear on two
		// lines.
		text.setText(data.area + "\n" + data.date);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}
}
