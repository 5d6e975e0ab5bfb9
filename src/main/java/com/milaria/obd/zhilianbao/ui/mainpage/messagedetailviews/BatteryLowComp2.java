/*
 * Shows the same low-battery detail as BatteryLowComp, using the same request and service, but in
 * a second layout that has a battery gauge. The constructor starts the request at once and keeps
 * the root component's progress bar up until the callback. A validated reply with head code
 * "10000" goes to refrViewData, and the button pushes StorageBatteryActivity with the same slide
 * animations.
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
import com.milaria.obd.zhilianbao.ui.mainpage.widget.BatteryElectricQuantityView;
import com.milaria.obd.zhilianbao.ui.storage_battery.StorageBatteryActivity;
import com.lanvevik.service.request.GetMessageDetailBatteryLowRequest;
import com.lanvevik.service.response.GetMessageDetailBatteryLowResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailBatteryLowService;

public class BatteryLowComp2 extends BasicComponent implements View.OnClickListener {

	TextView txtItem1;
	TextView txtItem2;
	BatteryElectricQuantityView batteryView;
	Button btn;
	MessageItemDetailRootComp detailRootComp;
	
	String addresss;
	String point;
	String level;
	
	/**
	 * 传过来的message类型的item
	 */
	GetMessageListResponse.List messageitem;
	
	public BatteryLowComp2(BasicActivity activity, ViewGroup parent, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, parent);
		this.detailRootComp=detailRootComp;
		this.messageitem = messageitem;
		// The request starts here, so each new instance makes one network call. The callback then
		// relies on the views that initComp binds.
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
		
		activity.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object data) {
				// The bar is hidden before any branch, so it comes down on null and rejected
				// replies as well.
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
		return R.layout.fragment_battery_low_fragment2;
	}
	
	@Override
	public void initListener() {
		btn.setOnClickListener(this);
	}

	@Override
	public void initComp() {
		
		Lg.print("低压");
		txtItem1 = (TextView)findViewById(R.id.battery_tip_text);
		txtItem2 = (TextView)findViewById(R.id.battery_suggest_txt);
		batteryView = (BatteryElectricQuantityView)findViewById(R.id.battery_view);
		btn = (Button)findViewById(R.id.btn_detail_custom);
	}


	/**
	 * 刷新页面的各个TextView的显示数据
	 */
	protected void refrViewData(GetMessageDetailBatteryLowResponse.Detail  responseDetail) {
		
		
		// Message and value are joined with no separator, so a value of "11.5V" follows the
		// message text directly.
		txtItem1.setText(responseDetail.message+responseDetail.value);
		txtItem2.setText(responseDetail.explain);
		// The per field goes to the gauge as it is, in whatever form setBatteryData takes.
		batteryView.setBatteryData(responseDetail.per);
		
		// These are saved from each good reply in the same way BatteryLowComp saves them.
		addresss = responseDetail.address;
		point = responseDetail.point;
		level = responseDetail.level;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail_custom:


			Intent intent = new Intent(activity, StorageBatteryActivity.class);
			// Opens the storage battery screen with no extras. The transition is overridden right
			// after the push.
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
