/*
 * Supplies list rows from a string array, showing each entry as 24-size text in the api_name view
 * of an api_item row. Recycled row views are reused.
 */
package com.milaria.obd.zhilianbao.ui.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class RangeAdapter extends BaseAdapter {
	String[] _path;
	Context mContext;
	LayoutInflater mLayoutInflater = null;

	public RangeAdapter(String[] strings, Context context) {
		mContext = context;
		_path = strings;
		mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// _path must be non-null; the row count is its length.
		return _path.length;
	}

	@Override
	public Object getItem(int index) {
		return _path[index];
	}

	@Override
	public long getItemId(int idx) {
		// Item ids are just the row positions.
		return idx;
	}

	@Override
	public View getView(int index, View v, ViewGroup group) {
		View view;
		if (v == null) {
			view = mLayoutInflater.inflate(R.layout.api_item, null);
		} else {
			view = v;
		}
		TextView textView = (TextView) view.findViewById(R.id.api_name);
		textView.setTextSize(24);
		textView.setText(_path[index]);
		return view;
	}

}
