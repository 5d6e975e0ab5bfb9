/*
 * Shows each string of the given list as an image in a gallery row, loaded through ImageLoader,
 * and reuses a row view when one is passed in. The constructor keeps the caller's list rather than
 * a copy, so changes the caller makes appear after the view is refreshed.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milaria.obd.zhilianbao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * 描述：图片适配器
 */

public class ImageAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> galleryDataList;
	LayoutInflater mInflater;

	public ImageAdapter(Context context, ArrayList<String> galleryDataList) {
		this.context = context;
		this.galleryDataList = galleryDataList;
		this.mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return galleryDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.galleryDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.gallery_image_item,
					null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item);
		// The list entry itself is passed to ImageLoader as the image address, with no prefix
		// added.
		ImageLoader.getInstance().displayImage(
				this.galleryDataList.get(position), imageView);
		return convertView;
	}
}
