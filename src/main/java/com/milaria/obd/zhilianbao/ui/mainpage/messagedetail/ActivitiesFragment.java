/*
 * Shows the title and content of an activity message and opens its web page from a button.
 * initComp starts the detail request for the current message. The callback writes value and
 * explain into the two texts and keeps url for onClick, which hands it to the hosting
 * LanvevikActivity.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetMessageDetailActivitiesRequest;
import com.lanvevik.service.response.GetMessageDetailActivitiesResponse;
import com.lanvevik.service.service.GetMessageDetailActivitiesService;

/**
 * 活动
 */
public class ActivitiesFragment extends CoreMessageDetailFragment implements
		View.OnClickListener {

	TextView txtItem1, txtItem2;
	Button btn;
	
	/**
	 * Starts as an empty string and is replaced only by a "10000" response.
	 */
	String url = "";
	@Override
	protected int create() {
		return R.layout.fragment_activities_fragment;
	}
	
	@Override
	protected void initListener() {
		btn.setOnClickListener(this);
	}
	

	@Override
	protected void initComp() {
		Lg.print("活动 ");
		txtItem1 = (TextView) v.findViewById(R.id.title);
		txtItem2 = (TextView) v.findViewById(R.id.content);
		btn = (Button) v.findViewById(R.id.btn_detail_custom);
		displayProgressBar();
		GetMessageDetailActivitiesRequest request = new GetMessageDetailActivitiesRequest();
		request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
		request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object o) {
				// Runs on every outcome. A null result only toasts, and a rejected or non-"10000"
				// code leaves url unchanged.
				hiddenProgressBar();
				if (o == null) {
					toast("网络不行啊");
					return;
				}
				GetMessageDetailActivitiesResponse response = (GetMessageDetailActivitiesResponse) o;
				if (!validationUser(response.apipateo.head.code))
					return;
				if (response.apipateo.head.code.equals("10000")) {
					txtItem1.setText(response.apipateo.body.detail.value);
					txtItem2.setText(response.apipateo.body.detail.explain);
					url = response.apipateo.body.detail.url;
				}
			}
		}, request, new GetMessageDetailActivitiesService(),CacheType.DEFAULT_NET);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The hosting activity must be a LanvevikActivity for this cast. A click before the
		// response passes the initial url.
		if (id == R.id.btn_detail_custom) {
			((LanvevikActivity)activity).gotowebsite(url);
		}
	}
}
