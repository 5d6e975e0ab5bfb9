/*
 * Shows the detail of one low-battery message. The constructor sends a detail request built from
 * the message's id and type and the login token. The root component's progress bar stays up until
 * the callback. A validated reply fills the text views and saves the address, point and level,
 * which the button later passes to SecurityActivity as intent extras.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailBatteryLowRequest;
import com.lanvevik.service.response.GetMessageDetailBatteryLowResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailBatteryLowService;

public class BatteryLowComp extends BasicComponent implements View.OnClickListener {

	TextView txtItem1;
	TextView txtItem2;
	TextView txtItem3;
	TextView txtItem4;
	TextView txtItem5;
	Button btn;
	/**
	 * Owns the progress bar. It is shown before the request and hidden as the first step of the
	 * callback, so it comes down whatever the outcome.
	 */
	MessageItemDetailRootComp detailRootComp;
	
	/**
	 * Only refrViewData sets these. If the button is pressed before a good reply arrives, they are
	 * still null and the intent carries null extras.
	 */
	String addresss;
	String point;
	String level;
	
	/**
	 * 传过来的message类型的item
	 */
	GetMessageListResponse.List messageitem;
	
	public BatteryLowComp(BasicActivity activity, ViewGroup parent, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, parent);
		this.detailRootComp=detailRootComp;
		this.messageitem = messageitem;
		// The network call starts during construction. The callback writes to views that initComp
		// binds, so those views must exist by the time it runs.
		this.getInfoByHttp();
	}

	/**
	 * 发起获取数据的请求
	 */
	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		
		GetMessageDetailBatteryLowRequest request =new GetMessageDetailBatteryLowRequest();
		request.msg_id = messageitem.msg_id;
		request.msg_type = messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;
		
		// The callback casts activity to LanvevikActivity, so the host must be one. A null result
		// gets a toast, and a validated reply refreshes the views only when its head code equals
		// "10000". Any other code is dropped without a message.
		activity.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object data) {
				detailRootComp.hiddenProgressBar();
				if (data == null) {
					activity.toast("网络不行啊");
				} else {
					GetMessageDetailBatteryLowResponse response = (GetMessageDetailBatteryLowResponse) data;
					// service返回数据,如果是用户验证有问题.在此不做处理
					if(!((LanvevikActivity) activity).validationUser(response.apipateo.head.code)){
						return;
					}
					
					if (response.apipateo.head.code.equals("10000")) {
						
						refrViewData(response.apipateo.body.detail);
					}
				}
			}
		}, request, new GetMessageDetailBatteryLowService() , CacheType.DEFAULT_NET);
	}

	@Override
	public int onCreate() {
		return R.layout.fragment_battery_low_fragment;
	}
	
	@Override
	public void initListener() {
		btn.setOnClickListener(this);
	}

	@Override
	public void initComp() {
		
		Lg.print("低压");
		txtItem1 = (TextView)findViewById(R.id.msg_txt1);
		txtItem2 = (TextView)findViewById(R.id.msg_txt2);
		txtItem3 = (TextView)findViewById(R.id.msg_txt3);
		// The fourth and fifth fields bind msg_txt5 and msg_txt6. Only txtItem5 receives text,
		// namely the address.
		txtItem4 = (TextView)findViewById(R.id.msg_txt5);
		txtItem5 = (TextView)findViewById(R.id.msg_txt6);
		btn = (Button)findViewById(R.id.btn_detail_custom);
	}


	/**
	 * 刷新页面的各个TextView的显示数据
	 */
	protected void refrViewData(GetMessageDetailBatteryLowResponse.Detail  responseDetail) {
		
		
		txtItem1.setText(responseDetail.message);
		txtItem2.setText(responseDetail.value);
		txtItem3.setText(responseDetail.explain);
		txtItem5.setText(responseDetail.address);
		addresss = responseDetail.address;
		point = responseDetail.point;
		level = responseDetail.level;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail_custom:


			Intent intent = new Intent(activity, SecurityActivity.class);
			// Opens tab 0 with togo false. addr, lev and point carry the values saved from the
			// last good reply.
			intent.putExtra("tabId", 0);
			intent.putExtra("togo", false);
			intent.putExtra("addr", addresss);
			intent.putExtra("lev", level);
			intent.putExtra("point", point);
			activity.pushActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
			
			break;
		default:
			break;

		}
		
	}

	@Override
	public void initData() {
		
	}
	
}
