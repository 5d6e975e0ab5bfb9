/*
 * Shows the detail of a promotional activity message. The constructor sends the detail request,
 * built from the list item and the login token, and the parent shows a progress bar until the
 * callback. A response that passes user validation with head code "10000" fills the title and
 * content views and stores the link url. Pressing the button hands that url to the activity's
 * gotowebsite.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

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
import com.lanvevik.service.request.GetMessageDetailActivitiesRequest;
import com.lanvevik.service.response.GetMessageDetailActivitiesResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailActivitiesService;

public class ActivitiesComp  extends BasicComponent implements View.OnClickListener {

	MessageItemDetailRootComp detailRootComp;
	GetMessageListResponse.List messageitem;
	TextView txtItem1;
	TextView txtItem2;
	Button btn;
	/**
	 * The callback replaces this with the response's url, and onClick reads it.
	 */
	String url="";
	
	public ActivitiesComp(BasicActivity activity, ViewGroup rootView,
			GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, rootView);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		
		// The callback targets views bound in initComp, so those must exist before the reply
		// arrives.
		getInfoByHttp();
	}

	/*
	 * 通过网络获取数据并且显示数据
	 */
	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		GetMessageDetailActivitiesRequest getMessageNoticeRequest=new GetMessageDetailActivitiesRequest();
		getMessageNoticeRequest.msg_id = messageitem.msg_id;
		getMessageNoticeRequest.msg_type = messageitem.msg_type;
		getMessageNoticeRequest.token = UserModule.getInstance().loginResponse.token;
		activity.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// The bar is cleared before the checks, so no path leaves the spinner showing.
				detailRootComp.hiddenProgressBar();
				if(data==null){
					activity.toast("网络不行啊");
					return;
				}
				GetMessageDetailActivitiesResponse getMessageNoticeResponse=(GetMessageDetailActivitiesResponse) data;
				// A rejected head code stops processing, and url keeps its earlier value.
				if (!((LanvevikActivity) activity).validationUser(getMessageNoticeResponse.apipateo.head.code)) {
					return;
				}
				if(getMessageNoticeResponse.apipateo.head.code.equals("10000")){
					txtItem1.setText(getMessageNoticeResponse.apipateo.body.detail.value);
					txtItem2.setText(getMessageNoticeResponse.apipateo.body.detail.explain);
					// Only a response with head code "10000" changes url, so the button always
					// opens the link from the last such response.
					url = getMessageNoticeResponse.apipateo.body.detail.url;
					
					}
			}
		}, getMessageNoticeRequest, new GetMessageDetailActivitiesService(), CacheType.DEFAULT_NET);
	}

	/*
	 * 添加事件
	 */
	@Override
	public void initListener() {
		btn.setOnClickListener(this);
	}
	@Override
	public void initComp() {
		Lg.print("活动 ");
		// Unlike the other message types, this layout uses title and content ids instead of
		// msg_txt ids.
		txtItem1 = (TextView) findViewById(R.id.title);
		txtItem2 = (TextView) findViewById(R.id.content);
		btn = (Button) findViewById(R.id.btn_detail_custom);
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public int onCreate() {
		return R.layout.fragment_activities_fragment;
	}

	@Override
	public void onClick(View v) {
		// A button press before a successful response passes url as it was initialized.
		if(v.getId()==R.id.btn_detail_custom){
			((LanvevikActivity) activity).gotowebsite(url);
		}
	}
}
