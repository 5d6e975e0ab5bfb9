/*
 * Lists province abbreviations in the platform's one-line list item, centring each text.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The province abbreviations of the plate picker, one centred row each. */
public class ProvinceAdapter extends ArrayAdapter<String> {

	public ProvinceAdapter(Activity activity, List<String> provinces) {
		super(activity, android.R.layout.simple_list_item_1, provinces);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 is a single TextView, so the cast holds; gravity is set on every
		// bind, recycled views included.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
