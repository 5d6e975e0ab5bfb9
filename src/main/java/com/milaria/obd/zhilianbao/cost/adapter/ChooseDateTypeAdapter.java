/*
 * Supplies a list of three fixed period labels for the day, week and month modes. It marks the
 * label that matches the current mode with yellow text and a background drawable, and shows the
 * others in white with no background. The mode constants double as list positions, so
 * getDateType(mode) and DATA_TYPE[position] name the same label, and getView compares them to
 * choose the highlighted row.
 */
package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class ChooseDateTypeAdapter extends BaseAdapter {
	
	public static final int MODE_DAY = 0;
	public static final int MODE_WEEK = 1;
	public static final int MODE_MONTH = 2;
	
	/**
	 * Ordered to match MODE_DAY, MODE_WEEK and MODE_MONTH, so for example index 1 holds the label
	 * for MODE_WEEK.
	 */
	public static final String[] DATA_TYPE = {
		"日费用",
		"周费用",
		"月费用"
	};
	
	private Context mContext;
	
	private int mCurrentMode = -1;

	public ChooseDateTypeAdapter(Context context, int initMode) {
		mContext = context;
		mCurrentMode = initMode;
	}
	
	/**
	 * Returns null for any mode other than the three constants, so mCurrentMode must be one of
	 * them whenever rows are drawn.
	 */
	public static String getDateType(int mode) {
		
		String result = null;
		switch (mode) {
		case MODE_DAY:
			result = DATA_TYPE[0];
			break;
		case MODE_WEEK:
			result = DATA_TYPE[1];
			break;
		case MODE_MONTH:
			result = DATA_TYPE[2];
			break;
		default:
			break;
		}		
		return result;
	}
	
	/**
	 * Only stores the mode; rows show it once the caller notifies the list or the rows are bound
	 * again.
	 */
	public void setCurrentMode(int mode) {
		mCurrentMode = mode;
	}

	@Override
	public int getCount() {
		return DATA_TYPE.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_type_adapter_item, null);
		}
		TextView mTextView = (TextView) convertView.findViewById(R.id.text_view);
		FrameLayout mTextViewLayout = (FrameLayout) convertView.findViewById(R.id.type_text_root);
		// Sets the text and tag to DATA_TYPE[position]; every position below getCount has a match.
		for (int i = 0; i < DATA_TYPE.length; i++) {
			if (position == i) {
				mTextView.setText(DATA_TYPE[i]);
				mTextView.setTag(DATA_TYPE[i]);
			}
		}
		// Both branches set the text color and the background, so a recycled row never keeps the
		// previous row's highlight.
		if (getDateType(mCurrentMode).equals(DATA_TYPE[position])) {
			mTextView.setTextColor(mContext.getResources().getColor(R.color.yellow));
			mTextViewLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_type_item_background_normal));
		} else {
			mTextViewLayout.setBackgroundDrawable(null);
			mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

}
