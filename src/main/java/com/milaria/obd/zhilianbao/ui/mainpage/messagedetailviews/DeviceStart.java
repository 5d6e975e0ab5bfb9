/*
 * Shows the detail of a device-start message and links to the diagnose screen. The constructor
 * starts an asynchronous detail request at once. When it returns, the message and explanation are
 * written into two hint views, or else the server's message is shown as a toast. The report button
 * opens DiagnoseActivity whether or not the detail has loaded.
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
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseActivity;
import com.lanvevik.service.request.GetMessageDetailStopRequest;
import com.lanvevik.service.response.GetMessageDetailStopResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailStopService;

public class DeviceStart extends BasicComponent implements View.OnClickListener {

	private TextView tv_hint1;
	private TextView tv_hint2;
	private Button bn_report;
	private GetMessageListResponse.List messageitem;
	private MessageItemDetailRootComp detailRootComp;

	public DeviceStart(BasicActivity activity, ViewGroup viewGroup, GetMessageListResponse.List messageitem,
			MessageItemDetailRootComp detailRootComp) {
		super(activity, viewGroup);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		// Starting the request in the constructor requires detailRootComp and UserModule's
		// loginResponse to be set already.
		getInfoByHttp();
	}

	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		GetMessageDetailStopRequest request = new GetMessageDetailStopRequest();
		request.msg_id = messageitem.msg_id;
		request.msg_type = messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;

		activity.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object o) {
				// The progress bar is hidden before any check, so it never stays visible after a
				// null or rejected response.
				detailRootComp.hiddenProgressBar();
				// A null result shows a toast and leaves both hints unchanged.
				if (o == null) {
					activity.toast("网络不行啊");
					return;
				}

				GetMessageDetailStopResponse response = (GetMessageDetailStopResponse) o;
				// If validationUser returns false, the callback stops without showing head.msg.
				if (!((LanvevikActivity) activity).validationUser(response.apipateo.head.code))
					return;

				// Only the code "10000" fills the hints; any other code shows head.msg as a toast.
				if (response.apipateo.head.code.equals("10000")) {
					tv_hint1.setText(response.apipateo.body.detail.message);
					tv_hint2.setText(response.apipateo.body.detail.explain);
				} else {
					activity.toast(response.apipateo.head.msg);
				}

			}
		}, request, new GetMessageDetailStopService(), CacheType.DEFAULT_NET);

	}

	@Override
	public void onClick(View v) {
		// No response data is passed to DiagnoseActivity; the slide_in_from_top animation is
		// paired with message_page_out.
		activity.pushActivity(DiagnoseActivity.class);
		activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);

	}

	@Override
	public void initComp() {
		// Logs a fixed tag when the views are bound.
		Lg.print("设备启动");
		tv_hint1 = (TextView) findViewById(R.id.tv_device_hint);
		tv_hint2 = (TextView) findViewById(R.id.tv_device_hint2);
		bn_report = (Button) findViewById(R.id.btn_detail_zhenduan_custom);

	}

	@Override
	public void initListener() {
		bn_report.setOnClickListener(this);

	}

	@Override
	public void initData() {

	}

	@Override
	public int onCreate() {
		return R.layout.fragment_device_start;
	}

}
