/*
 * Binds push messages to list rows: a type-picked image and background, a title, a value text with
 * one enlarged stretch, and the push time. updateDataList swaps in a new list and notifies the
 * view, and getView then binds each position through a cached ViewHolder. Each message's
 * messageName picks its drawables through two string chains: getBgFromType for the row image and
 * getImageFromType for the content background. Both chains fall back to the welcome drawables.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.PushMessageResponse;

import java.util.ArrayList;

public class MainpageMessageAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until data arrives.
	 */
	private ArrayList<PushMessageResponse.ListMessage> dataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public MainpageMessageAdapter(Context context) {
		this.mContext = context;
		dataList = new ArrayList<PushMessageResponse.ListMessage>();
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the caller's list itself becomes
	 * the data, so later edits to it show only after another notify.
	 */
	public void updateDataList(ArrayList<PushMessageResponse.ListMessage> list) {
		if (list == null) {
			return;
		}
		dataList = list;
		notifyDataSetChanged();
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

	/**
	 * An item view is inflated and its children looked up only when convertView is null. Recycled
	 * views reuse the holder kept in their tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder localViewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.fragment_mainpage_message_list_item1, null);
			localViewHolder = new ViewHolder();
			localViewHolder.messageImage = (ImageView) convertView
					.findViewById(R.id.msgitem_layout);
			localViewHolder.messageAlert = (TextView) convertView
					.findViewById(R.id.msgitem_alert);
			localViewHolder.messageContent = (TextView) convertView
					.findViewById(R.id.msgitem_content);
			localViewHolder.messageTime = (TextView) convertView
					.findViewById(R.id.msgitem_time);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		// All fields are rebound on every call, so nothing from the row's previous message
		// survives reuse.
		localViewHolder.messageImage.setBackgroundDrawable(getBgFromType(dataList.get(position).messageName));
		localViewHolder.messageAlert.setText(dataList.get(position).title);
		localViewHolder.messageContent.setText(disPlayDiffSize(dataList.get(position).value));
		localViewHolder.messageContent.setBackgroundDrawable(getImageFromType(dataList.get(position).messageName));
		localViewHolder.messageTime.setText(dataList.get(position).pushTime);
		
		return convertView;
	}
	
	// Text between the first and last '|' is shown enlarged; the '|' markers are removed
	private CharSequence disPlayDiffSize(String des){
		// des must not be null, since contains is called on it directly.
		SpannableStringBuilder spanString = new SpannableStringBuilder();
		if (des.contains("|")) {
			int begin = des.indexOf("|");
			int end = des.lastIndexOf("|");
			// Every '|' is stripped. With exactly two markers, the enclosed text starts at begin
			// and ends at end-1 in the stripped text. For "ab|12|cd", begin is 2 and end is 5; the
			// text becomes "ab12cd" and the span [2, 4) covers "12".
			String strA = des.replaceAll("\\|", "");
			spanString.append(strA);
			// The size is 24 in dip, since the second argument is true.
			AbsoluteSizeSpan fSize = new AbsoluteSizeSpan(24, true);
			// A lone '|' gives end equal to begin: the marker is removed but nothing is enlarged.
			if (end > begin) {
				spanString.setSpan(fSize, begin, end -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spanString;
		}
		return spanString.append(des);
	}
	
	/**
	 * Comparisons are case-sensitive and put the literal first, so a null type reaches the welcome
	 * fallback without throwing. "welcome", "Active" and unknown types all share that image.
	 */
	private Drawable getImageFromType(String type) {
		if ("TripReport".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_licheng);
		} else 
		
		if ("Traffic".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_lukuang);
		} else 
		
		if ("BatteryLow".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_dianya);
		} else 
		
		if ("AbnormalMovement".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_pengzhuang);
		} else 
		
		if ("FenceIN".equals(type) || "FenceOUT".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_weilan);
		} else 
		
		if ("ViolateRegulationsExpired".equals(type) || "ViolateRegulations".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_weizhang);
		} else 
		
		if ("welcome".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_welcome);
		} else 
		
		if ("Rain".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_xiche);
		} else 
		
		if ("Active".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_welcome);
		} else 
		
		return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_img_welcome);
	}
	
	/**
	 * Mirrors getImageFromType with the bg drawables. Each matched branch returns, so the chain
	 * acts as one if-else sequence that ends on the welcome background.
	 */
	private Drawable getBgFromType(String type) {
		if ("AbnormalMovement".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_pengzhuang);
		} else 
			
		if ("BatteryLow".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_dianya);
		} else 
			
		if ("welcome".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_welcome);
		} else 
		
		if ("TripReport".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_licheng);
		} else 
			
		if ("Traffic".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_lukuang);
		} else
			
		if ("FenceIN".equals(type) || "FenceOUT".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_weilan);
		} else 
			
		if ("ViolateRegulationsExpired".equals(type) || "ViolateRegulations".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_weizhang);
		}
		if ("Rain".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_xiche);
		} else 
		
		if ("Active".equals(type)) {
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_welcome);
		} else 
		
			return mContext.getResources().getDrawable(R.drawable.mainpage_msgitem_bg_welcome);
	}

	/**
	 * Child views of one row, cached as the row view's tag.
	 */
	class ViewHolder {
		ImageView messageImage;
		TextView messageAlert;
		TextView messageContent;
		TextView messageTime;
	}
}
