/*
 * Shows the detail of a low-battery message. On setup it looks up its text views and fetches the
 * detail for the message chosen in the hosting MessageDetailActivity. It fills the views only when
 * the server answers with code 10000. The reply's address, point and level are also kept in
 * fields, so the detail button can hand them to SecurityActivity as intent extras. Until a
 * successful reply arrives those fields stay null, and a click then passes null extras.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailBatteryLowRequest;
import com.lanvevik.service.response.GetMessageDetailBatteryLowResponse;
import com.lanvevik.service.service.GetMessageDetailBatteryLowService;

public class BatteryLowFragment extends CoreMessageDetailFragment implements View.OnClickListener {
	TextView txtItem1;
	TextView txtItem2;
	TextView txtItem3;
	TextView txtItem4;
	TextView txtItem5;
	Button btn;
	/**
	 * Copied from the last successful reply by refrViewData and read only by onClick.
	 */
	String addresss;
	String point;
	String level;
	@Override
	protected void initListener() {
		// btn must already be looked up by initComp, or this line throws NullPointerException.
		btn.setOnClickListener(this);
	}
	@Override
	protected void initComp() {
		Lg.print("低压");
		txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) v.findViewById(R.id.msg_txt2);
		txtItem3 = (TextView) v.findViewById(R.id.msg_txt3);
		txtItem4 = (TextView) v.findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) v.findViewById(R.id.msg_txt6);
		btn = (Button)v.findViewById(R.id.btn_detail_custom);
		// The progress bar shown here is hidden first thing in the callback, whatever the outcome.
		displayProgressBar();
		GetMessageDetailBatteryLowRequest getMessageDetailBatteryLowRequest = new GetMessageDetailBatteryLowRequest();
		// The cast requires the host to be a MessageDetailActivity whose messageitem is already
		// set.
		getMessageDetailBatteryLowRequest.msg_id = ((MessageDetailActivity)activity).messageitem.msg_id;
		getMessageDetailBatteryLowRequest.msg_type = ((MessageDetailActivity)activity).messageitem.msg_type;
		getMessageDetailBatteryLowRequest.token =  UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask(){

			@Override
			public void callback(Object data) {
				hiddenProgressBar();

				if(data == null){
					toast("网络不行啊");
					return;
				}
				GetMessageDetailBatteryLowResponse getMessageDetailBatteryLowResponse = (GetMessageDetailBatteryLowResponse)data;
				// validationUser judges the head code before the success check; when it returns
				// false nothing else happens.
				if(!validationUser(getMessageDetailBatteryLowResponse.apipateo.head.code)){
					return;
				}
				// Any code other than 10000 leaves the views as laid out, and no message is shown.
				if (getMessageDetailBatteryLowResponse.apipateo.head.code.equals("10000"))
				{
					refrViewData(getMessageDetailBatteryLowResponse.apipateo.body.detail);
				}

			}}, getMessageDetailBatteryLowRequest, new GetMessageDetailBatteryLowService(),CacheType.DEFAULT_NET);
	}
	
	protected void refrViewData(GetMessageDetailBatteryLowResponse.Detail detail){
		txtItem1.setText(detail.message);
		txtItem2.setText(detail.value);
		txtItem3.setText(detail.explain);
		txtItem5.setText(detail.address);
		addresss = detail.address;
		point = detail.point;
		level = detail.level;
	}
	
	@Override
	protected int create() {
		return R.layout.fragment_battery_low_fragment;
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_detail_custom) {
			Intent intent  = new Intent(activity,SecurityActivity.class);
			intent.putExtra("tabId", 0);
			intent.putExtra("togo",false);
			intent.putExtra("addr", addresss);
			intent.putExtra("lev",level);
			intent.putExtra("point", point);
			activity.pushActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_from_top,R.anim.message_page_out);
		}
	}
}
