/*
 * Lists the people the vehicle status has been shared with, one row per entry with a name line and
 * a phone line. The list passed to the constructor is kept by reference and used for the count,
 * the items and each row.
 */
package com.milaria.obd.zhilianbao.ui.menu.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.ListShareInfoResponse;

import java.util.ArrayList;

public class ListShareAdapter extends BaseAdapter
{

	Context mContext;
	ArrayList<ListShareInfoResponse.List> shareList;
	LayoutInflater inflater;
	
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;	
	final int TYPE_3 = 2;	
	/**
	 * The inflater is created once here so that getView does not obtain it again for each row.
	 */
	public ListShareAdapter(Context context, ArrayList<ListShareInfoResponse.List> shareList)
	{
		this.mContext = context;
		this.shareList = shareList;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount()
	{
		return shareList.size();
	}

	@Override
	public Object getItem(int position)
	{		
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Uses the view holder pattern. On inflation the two TextViews are found once and stored
		// as the row's tag, and recycled rows fetch them back from the tag instead of calling
		// findViewById again.
		ViewHolderNormal holderNormal = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.care_share_list_item, null);
			holderNormal = new ViewHolderNormal();

			holderNormal.txtNmae = (TextView) convertView.findViewById(R.id.name);
			holderNormal.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holderNormal);
		}
		else
		{
			holderNormal = (ViewHolderNormal) convertView.getTag();
		}
		// The name is wrapped in quotation marks after a fixed prefix. Both texts are set on every
		// call, so a recycled row never keeps an earlier entry.
		holderNormal.txtNmae.setText("已共享车况给  " + "“" + shareList.get(position).name + "”");
		holderNormal.phone.setText(shareList.get(position).phone);

		return convertView;
	}

	/**
	 * Holds the two TextViews of one row between getView calls.
	 */
	class ViewHolderNormal
	{

		TextView txtNmae;
		TextView phone;

	}

	class ViewHolderEmpty
	{

		TextView txtNmae;
		TextView phone;
		
	}
	class ViewHolderBottom
	{

		TextView txtNmae;
		TextView phone;
		
	}

}
