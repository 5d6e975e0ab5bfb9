/*
 * Flattens a list of dated groups, each with its own list of cost entries, into one list in which
 * every group contributes a date header row followed by its entries. getCount, getItemViewType and
 * the two index helpers all walk the groups in order, keeping a running total of earlier entries,
 * to map a flat position back to a group and an entry. For groups of sizes 2 and 3 the count is 7:
 * position 0 is the first header, 1-2 are its entries, 3 is the second header and 4-6 are its
 * entries.
 */
package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.ConsumeDetail;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.lanvevik.service.response.CostTypelistResponse;

import java.text.SimpleDateFormat;

import me.grantland.widget.AutofitTextView;

public class ConsumeTextAdapter extends BaseAdapter{
	
	Context mContext;
	CostTypelistResponse response;
	
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
	
	/**
	 * getViewTypeCount returns this, and ITEM_DETAIL and ITEM_DATE are the only two values, within
	 * 0..1, that getItemViewType returns.
	 */
	public static final int TYPECOUNT = 2;
	public static final int ITEM_DETAIL = 0;
	public static final int ITEM_DATE = 1;
	ConsumeDetail mConsumeDetail;
	
	public ConsumeTextAdapter(Context context, ConsumeDetail consumeDetail) {
		mContext = context;
		mConsumeDetail = consumeDetail;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// The header of group i+1 comes after i+1 earlier headers and all earlier entries, at
		// position i + add + size(i) + 1, where add counts the entries before group i. The list
		// calls this only for positions below getCount, so response is set here.
		if (position == 0) return ITEM_DATE;
		int add = 0;
		for (int i = 0; i < response.apipateo.body.list.size(); i++) {
			// With sizes 2 and 3, i=0 gives 0+0+2+1 = 3, the second header; the last group's test
			// lands at getCount and never matches.
			if (position == i + add + response.apipateo.body.list.get(i).list.size() + 1) {
				return ITEM_DATE;
			}
			add = add + response.apipateo.body.list.get(i).list.size();
		}
		return ITEM_DETAIL;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (response != null && response.apipateo.body.list != null) {
			for (int i = 0; i < response.apipateo.body.list.size(); i++) {
				count = count + response.apipateo.body.list.get(i).list.size();
			}
			// Adds one header row per group to the entry total.
			return count + response.apipateo.body.list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Meant for entry positions only; the entry index within group i is index - i - add - 1. For
	 * position 4 with sizes 2 and 3, group 0 fails (4 > 3), then group 1 gives 4-1-2-1 = 0.
	 */
	private CostTypelistResponse.List0 getListDetailByIndex(int index) {
		int add = 0;
		for (int i = 0; i < response.apipateo.body.list.size(); i++) {
			if (index <= i + add + response.apipateo.body.list.get(i).list.size() + 1) {
				return response.apipateo.body.list.get(i).list.get(index - i - add - 1);
			}
			add = add + response.apipateo.body.list.get(i).list.size();
		}
		return null;
	}
	
	/**
	 * Returns the first group whose next header position is above index. Position 3 with sizes 2
	 * and 3 is not below 3 for group 0, but it is below 7 for group 1.
	 */
	private CostTypelistResponse.List getListByIndex(int index) {
		int add = 0;
		for (int i = 0; i < response.apipateo.body.list.size(); i++) {
			if (index < i + add + response.apipateo.body.list.get(i).list.size() + 1) {
				return response.apipateo.body.list.get(i);
			}
			add = add + response.apipateo.body.list.get(i).list.size();
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		int indexType = getItemViewType(position);
		switch (indexType) {
		case ITEM_DETAIL:
			// A new view is inflated for every row and convertView is ignored.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_text_list_item_layout, null);
			CostTypelistResponse.List0 detailItem = getListDetailByIndex(position);
			TextView mTitle = (TextView) convertView.findViewById(R.id.detail_title);
			TextView mMessage = (TextView) convertView.findViewById(R.id.detail_message);
			AutofitTextView mprice = (AutofitTextView) convertView.findViewById(R.id.price_text);
			mTitle.setText(detailItem.big_type_name);
			mMessage.setText(detailItem.address);
			mprice.setText(TextUtil.getTextViewString(detailItem.money, (int)mprice.getTextSize()/2, -1, "¥"));
			// The price color follows the type selected in ConsumeDetail at bind time.
			mprice.setTextColor(mContext.getResources().getColor(mConsumeDetail.getCurremtType().color));
			// The entry is kept as the row's tag.
			convertView.setTag(detailItem);
			break;
		case ITEM_DATE:
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_text_list_item_date_layout, null);
			CostTypelistResponse.List dateItem = getListByIndex(position);
			// The root view of the date layout must be a TextView for this cast.
			TextView mDate = (TextView) convertView;
			mDate.setText(dateItem.date);
			break;
		}
		return convertView;
	}

	/**
	 * Stores the response without notifying; the list needs notifyDataSetChanged to show it.
	 */
	public void setResponse(CostTypelistResponse response) {
		this.response = response;
	}

	
	@Override
	public int getViewTypeCount() {
		return TYPECOUNT;
	}
}
