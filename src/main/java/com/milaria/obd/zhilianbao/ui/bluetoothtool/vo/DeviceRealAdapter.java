/*
 * Shows a list of DeviceBean entries as rows, each pairing the bean's key with its value in the
 * two text views of the devicereal_layout row. Rows are recycled through a ViewHolder stored as
 * the row view's tag, so findViewById runs only when a fresh row is inflated.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothtool.vo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;

import com.milaria.obd.zhilianbao.R;

import java.util.List;

public class DeviceRealAdapter extends BasicAdapter{
	private List<DeviceBean> mList;
	 /**
	  * Holds the holder of whichever row getView handled last. It is reassigned on every call, so
	  * it carries no state from one row to the next.
	  */
	 private ViewHolder mViewHolder;
	public DeviceRealAdapter(Context context, List<DeviceBean> list) {
		super(context, list);
		this.mList=list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceBean mCache=(DeviceBean) getItem(position);

		 if (convertView == null) {
             mViewHolder = new ViewHolder();
             convertView = mInflater.inflate(R.layout.devicereal_layout, null);
             mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
             mViewHolder.tv_nameValues = (TextView) convertView.findViewById(R.id.tv_namevalues);
             // Storing the holder as the tag is what lets a recycled convertView skip the view
             // lookups in the else branch.
             convertView.setTag(mViewHolder);
         } else {
             // 有convertView，取出缓存的ViewHolder
             mViewHolder = (ViewHolder) convertView.getTag();
         }
        mViewHolder.tv_name.setText(mCache.getKey());
        mViewHolder.tv_nameValues.setText(mCache.getValue());

        return convertView;
	}
	 class ViewHolder {
	        TextView tv_name;
	        TextView tv_nameValues;
	         
		 
	    }
	
	
}
