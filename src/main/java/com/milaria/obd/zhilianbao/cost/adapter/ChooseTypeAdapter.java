/*
 * Lists every Type constant as a row with its name and its drawable on the left, and highlights
 * the row of the current Type with yellow text and a background. The text comes from the Type
 * whose index field equals the row position. The highlight compares against the constant at that
 * ordinal position, so the two agree only when each Type's index equals its ordinal.
 */
package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.Type;

public class ChooseTypeAdapter extends BaseAdapter{
	
	private Context mContext;
	private Type mCurrentType = Type.BY;
	/**
	 * Cached once; getCount reads Type.values() again, but the length is the same.
	 */
	Type[] types = Type.values();
	public ChooseTypeAdapter(Context context, Type type) {
		mContext = context;
		mCurrentType = type;
	}
	
	/**
	 * Only stores the type; nothing is redrawn until the list is notified or rebound.
	 */
	public void setCurrentMode(Type type) {
		mCurrentType = type;
	}

	@Override
	public int getCount() {
		return Type.values().length;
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
		for (int i = 0; i < types.length; i++) {
			if (position == types[i].index) {
				Drawable drawable = mContext.getResources().getDrawable(types[i].drawable);
				// setCompoundDrawables needs the bounds to be set already, so the drawable is
				// sized to its minimum width and height first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mTextView.setText(types[i].name);
				// The row view carries its Type as its tag.
				convertView.setTag(types[i]);
				mTextView.setCompoundDrawables(drawable, null, null, null);
			}
		}
		// Both branches reset the color and the background, so recycled rows lose any earlier
		// highlight.
		if (mCurrentType.equals(types[position])) {
			mTextView.setTextColor(mContext.getResources().getColor(R.color.yellow));
			mTextViewLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_type_item_background_normal));
		} else {
			mTextViewLayout.setBackgroundDrawable(null);
			mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

}
