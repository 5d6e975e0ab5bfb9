/*
 * Shows one bar row for each entry of a cost histogram response: a date cell and an ExcelView that
 * compares the entry's money with the response total. The response is supplied through setResponse
 * and read on every getCount and getView call. Until it is set, or while its list is null, the
 * adapter reports no rows. Colors follow the type currently chosen in the shared ConsumeDetail,
 * which is looked up again for each row.
 */
package com.milaria.obd.zhilianbao.cost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.ConsumeDetail;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;
import com.milaria.obd.zhilianbao.cost.widget.ExcelView;
import com.lanvevik.service.response.CostHistogramResponse;

import java.text.SimpleDateFormat;

public class ConsumeExcelAdapter extends BaseAdapter{
	Context mContext;
	CostHistogramResponse response;
	
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM");
	
	ConsumeDetail mConsumeDetail;
	
	public ConsumeExcelAdapter(Context context, ConsumeDetail consumeDetail) {
		mContext = context;
		
		mConsumeDetail = consumeDetail;
	}
	
	@Override
	public int getCount() {
		// Assumes apipateo and body are present whenever a response is set; only the list is
		// null-checked.
		if (response != null && response.apipateo.body.list != null) {
			return response.apipateo.body.list.size();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_excel_list_item_date_layout, null);
		}
		ExcelView mExcelView = (ExcelView) convertView.findViewById(R.id.excel_view);
		TextView mDateText = (TextView) convertView.findViewById(R.id.date_text);
		
		CostHistogramResponse.List list = response.apipateo.body.list.get(position);
		
		Lg.print("js-getView,list.money="+list.money);
		// The date must be at least ten characters long in yyyy-MM-dd shape. Characters 8-9 give
		// the day on the first line and characters 0-6 the yyyy-MM part below it, passed with the
		// full and half text sizes.
		mDateText.setText(TextUtil.getTextViewString(list.date.substring(8, 10)+"\n", list.date.substring(0, 7), (int)mDateText.getTextSize(),(int)mDateText.getTextSize()/2));
		try {
			mExcelView.setTextColor(mContext.getResources().getColor(mConsumeDetail.getCurremtType().color));
			mExcelView.setProgressColor(mConsumeDetail.getCurremtType().color);
			// Both total and money are parsed as floats. If either is not numeric, the bar is left
			// as it was, but the colors set above are already applied.
			mExcelView.setDate(Float.parseFloat(response.apipateo.body.total), Float.parseFloat(list.money), 
					TextUtil.getTextViewString(list.money, (int)mExcelView.getTextSize()/2, -1, "¥"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Stores the response without notifying; the caller must call notifyDataSetChanged for the
	 * list to pick it up.
	 */
	public void setResponse(CostHistogramResponse response) {
		this.response = response;
	}

	

}
