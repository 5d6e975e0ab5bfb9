/*
 * Binds a message list that mixes date header rows with message rows, giving each kind its own
 * layout. An entry whose msg_id equals TYPE_DATE_ID is a header and shows the first ten characters
 * of its time. Other entries show an icon that MessageTool picks from msg_type, icon_type and the
 * order string set by updateDataList. They also show the name, the description and characters 11
 * to 15 of the time.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews.MessageTool;
import com.lanvevik.service.response.GetMessageListResponse;

import java.util.ArrayList;

public class MainpageMessageAdapter2 extends BaseAdapter {
	
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_DATE = 1;
	/**
	 * Marker msg_id for header entries. It is compared with equals, so a null msg_id makes a
	 * message row.
	 */
	public static final String TYPE_DATE_ID = "-10";

	private ArrayList<GetMessageListResponse.List> dataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private String order;

	public MainpageMessageAdapter2(Context context) {
		this.mContext = context;
		dataList = new ArrayList<GetMessageListResponse.List>();
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored, leaving both the old rows and the old order in place.
	 */
	public void updateDataList(ArrayList<GetMessageListResponse.List> list, String order) {
		if (list == null) {
			return;
		}
		dataList = list;
		this.order = order;
		notifyDataSetChanged();
	}

	
	// Items whose msg_id is TYPE_DATE_ID are date section headers
	@Override
	public int getItemViewType(int position) {
		return (TYPE_DATE_ID.equals(dataList.get(position).msg_id))? TYPE_DATE:TYPE_ITEM;
	}

	/**
	 * Two types make the list keep separate recycle pools. A convertView therefore comes from a
	 * row of the same type, and its holder has the fields that branch needs.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder local = null;
		if (convertView == null) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_DATE:
				convertView = mLayoutInflater.inflate(
						R.layout.mainpage_content_meassage_item_date, null);
				local = new ViewHolder();
				local.messageName = (TextView) convertView
						.findViewById(R.id.content_des);
				break;
			case TYPE_ITEM:
				convertView = mLayoutInflater.inflate(
						R.layout.mainpage_content_meassage_item,null);
				local = new ViewHolder();
				local.messageImage = (ImageView) convertView
						.findViewById(R.id.msg_item_logo);
				local.messageName = (TextView) convertView
						.findViewById(R.id.message_name);
				local.messageContent = (TextView) convertView
						.findViewById(R.id.message_des);
				local.messageTime = (TextView) convertView
						.findViewById(R.id.message_time);
				break;
			}
			// Header holders fill only messageName; their other view fields stay null.
			convertView.setTag(local);
		} else {
			local = (ViewHolder) convertView.getTag();
		}

		int type = getItemViewType(position);
		switch (type) {
		case TYPE_DATE:
			local.messageName.setText(dataList.get(position).time.substring(0, 10));
			break;
		case TYPE_ITEM:
				local.messageImage
					.setBackgroundDrawable(MessageTool.getBgFromType(dataList.get(position).msg_type,dataList.get(position).icon_type, order, mContext));
			local.messageName.setText(dataList.get(position).message_name);
			// A null or empty depict hides the text, but INVISIBLE keeps its space in the layout.
			if (dataList.get(position).depict != null && !"".equals(dataList.get(position).depict)){
				local.messageContent.setVisibility(View.VISIBLE);
			}else{
				local.messageContent.setVisibility(View.INVISIBLE);
			}
			local.messageContent.setText(dataList.get(position).depict);
			// time must be at least 16 characters long here and 10 on headers, or substring
			// throws.
			local.messageTime.setText(dataList.get(position).time.substring(11, 16));
			break;
		}

		return convertView;
	}

	class ViewHolder {
		ImageView messageImage;
		TextView messageName;
		TextView messageContent;
		TextView messageTime;
	}

}
