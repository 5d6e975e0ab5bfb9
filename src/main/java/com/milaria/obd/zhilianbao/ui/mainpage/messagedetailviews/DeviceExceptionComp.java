/*
 * Shows the detail of one device-exception message and opens the security screen from its button.
 * The constructor stores the list item and the root component, then starts an asynchronous detail
 * request at once. The callback for that request fills the first text view and records the points
 * value. onClick then passes addresss, level and point as intent extras, so the values it sends
 * depend on whether the request has already returned.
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

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailPlugRequest;
import com.lanvevik.service.response.GetMessageDetailPlugResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailPlugService;

public class DeviceExceptionComp extends BasicComponent implements View.OnClickListener {

	TextView txtItem1;
	TextView txtItem2;
	Button btn;
	MessageItemDetailRootComp detailRootComp;
	/**
	 * These three fields are read by onClick and sent as intent extras to SecurityActivity.
	 */
	String addresss;
	String level;
	String point;

	public DeviceExceptionComp(BasicActivity activity, ViewGroup viewGroup, GetMessageListResponse.List messageitem,
			MessageItemDetailRootComp detailRootComp) {
		super(activity, viewGroup);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		// Because the request starts inside the constructor, detailRootComp and UserModule's
		// loginResponse must already be set when the component is built.
		getInfoByHttp();
	}

	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		GetMessageDetailPlugRequest request = new GetMessageDetailPlugRequest();
		request.msg_id = messageitem.msg_id;
		request.msg_type = messageitem.msg_type;
		// The token is read from the current login response when the request is built.
		request.token = UserModule.getInstance().loginResponse.token;

		activity.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object obj) {
				// The progress bar is hidden first, before any check, so it is cleared on every
				// outcome.
				detailRootComp.hiddenProgressBar();
				// When the result is null, a toast is shown and the views are left unchanged.
				if (obj == null) {
					activity.toast("网络不行啊");
					return;
				}
				GetMessageDetailPlugResponse item = (GetMessageDetailPlugResponse) obj;
				// If validationUser rejects the head code, the callback stops without further
				// handling.
				if (!((LanvevikActivity) activity).validationUser(item.apipateo.head.code))
					return;

				// Any head code other than "10000" is ignored here without a toast.
				if (item.apipateo.head.code.equals("10000")) {
					// The message is shown; only points is taken for the click extras.
					txtItem1.setText(item.apipateo.body.detail.message);
					point = item.apipateo.body.detail.points;
					level = null;
				}

			}
		}, request, new GetMessageDetailPlugService(), CacheType.DEFAULT_NET);

	}

	@Override
	public void initListener() {
		btn.setOnClickListener(this);

	}

	@Override
	public void initComp() {

		txtItem1 = (TextView) findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) findViewById(R.id.msg_txt2);
		btn = (Button) findViewById(R.id.btn_detail_custom);

	}

	@Override
	public void initData() {

	}

	@Override
	public int onCreate() {
		return R.layout.fragment_device_exception_fragment;
	}

	/**
	 * Set by the constructor before getInfoByHttp reads msg_id and msg_type from it.
	 */
	GetMessageListResponse.List messageitem;

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_detail_custom) {
			Intent intent = new Intent(activity, SecurityActivity.class);
			// The security screen is opened on tab 0 with togo set to false.
			intent.putExtra("tabId", 0);
			intent.putExtra("togo", false);
			intent.putExtra("addr", addresss);
			intent.putExtra("lev", level);
			intent.putExtra("point", point);
			activity.pushActivity(intent);
			// Passing 0 for both animations switches screens without any transition animation.
			activity.overridePendingTransition(0, 0);
		}
	}
}
