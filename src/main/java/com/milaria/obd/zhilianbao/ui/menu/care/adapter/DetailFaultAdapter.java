/*
 * Backs an expandable list of the entries in dtc.data: each entry is one group row and, unless its
 * levle is "0", one child row with its suggest text. Every method reads dtc directly, so setDtc
 * must be called before the list asks for counts or views. The colour, icon and arrow of a group
 * row all follow levle, which must parse as an integer.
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

public class DetailFaultAdapter extends BaseExpandableListAdapter
{
	Context mContext;
	/**
	 * Set only through setDtc and null until then, so getGroupCount would throw if the adapter
	 * were attached first.
	 */
	GetCareInfoResponse.Dtc dtc;
	
	public void setDtc(GetCareInfoResponse.Dtc dtc)
	{
		this.dtc = dtc;
	}
	
	public DetailFaultAdapter(Context mContext)
    {
		this.mContext = mContext;
    }

	@Override
	public int getGroupCount()
	{
		return dtc.data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		GetCareInfoResponse.Data data = dtc.data.get(groupPosition);
		// Level "0" entries get no child and so cannot expand; any other level gets exactly one
		// child.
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
		// childPosition is ignored because a group has at most one child; the child is the whole
		// Data entry of the group.
		return dtc.data.get(groupPosition);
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
		// A recycled row is reused as it is, so every field below is set on each call; otherwise a
		// row could show an earlier entry's text, colour or arrow.
		if (convertView == null)
		{
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.fault_message_group, null);
		}
		
		ImageView levelImage = (ImageView) convertView.findViewById(R.id.level_image);
		ImageView focusIcon = (ImageView) convertView.findViewById(R.id.focus_icon);
		TextView faultName = (TextView) convertView.findViewById(R.id.fault_name);
		TextView levelText = (TextView) convertView.findViewById(R.id.level_text);
		
		GetCareInfoResponse.Data data = dtc.data.get(groupPosition);
		// Integer.valueOf throws NumberFormatException when levle is not a number; the parsed
		// level picks both the colour resource and the level icon.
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
		
		// Hides the arrow on rows that getChildrenCount gives no child. It is shown again
		// explicitly because a recycled row may have been hidden before.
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
		GetCareInfoResponse.Data data = dtc.data.get(groupPosition);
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
