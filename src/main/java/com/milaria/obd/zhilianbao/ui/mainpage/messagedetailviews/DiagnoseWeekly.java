/*
 * Shows a weekly diagnose message: title, score, date and result text, with a button that opens
 * the full diagnose result. The constructor starts the detail request. Its callback keeps the
 * whole response in a field and decides whether the button can be clicked. onClick reads
 * car_score_id from that stored response, so it depends on the request having completed.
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
import com.milaria.obd.zhilianbao.ui.mainpage.DiagnoseResultActivity2Page;
import com.lanvevik.service.request.GetMessageDetailStopRequest;
import com.lanvevik.service.response.GetMessageDetailStopResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailStopService;

public class DiagnoseWeekly extends BasicComponent implements View.OnClickListener {

	private TextView tv_dia_toptitle, tv_dia_fen, tv_dia_date, tv_dia_result;
	private MessageItemDetailRootComp detailRootComp;
	private Button bn_report;
	/**
	 * Assigned before the head code checks, so this field holds any non-null response, whatever
	 * code it carries.
	 */
	GetMessageDetailStopResponse response;

	public DiagnoseWeekly(BasicActivity activity, ViewGroup viewGroup, GetMessageListResponse.List messageitem,
			MessageItemDetailRootComp detailRootComp) {
		super(activity, viewGroup);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		// Starting the request here requires detailRootComp and UserModule's loginResponse to be
		// set before construction.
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
			public void callback(Object obj) {
				detailRootComp.hiddenProgressBar();
				if (obj == null) {
					// A null result makes the button unclickable, so no click can follow a failed
					// request.
					bn_report.setClickable(false);
					activity.toast("网络不行啊");
					return;
				}
				// The button is made clickable before the code checks; only the non-success branch
				// below turns it off again.
				bn_report.setClickable(true);
				response = (GetMessageDetailStopResponse) obj;
				if (!((LanvevikActivity) activity).validationUser(response.apipateo.head.code))
					return;

				// On "10000", the four views receive message, value, create_time and explain, in
				// that order.
				if (response.apipateo.head.code.equals("10000")) {
					tv_dia_toptitle.setText(response.apipateo.body.detail.message);
					tv_dia_fen.setText(response.apipateo.body.detail.value);
					tv_dia_date.setText(response.apipateo.body.detail.create_time);
					tv_dia_result.setText(response.apipateo.body.detail.explain);
				} else {
					activity.toast(response.apipateo.head.msg);
					// Any other code shows head.msg as a toast and disables the button.
					bn_report.setClickable(false);
				}

			}
		}, request, new GetMessageDetailStopService(), CacheType.DEFAULT_NET);

	}

	@Override
	public void initListener() {
		bn_report.setOnClickListener(this);

	}

	@Override
	public void initComp() {

		Lg.print("诊断周报");
		tv_dia_toptitle = (TextView) findViewById(R.id.tv_dia_toptitle);
		tv_dia_fen = (TextView) findViewById(R.id.tv_dia_fen);
		tv_dia_date = (TextView) findViewById(R.id.tv_dia_date);
		tv_dia_result = (TextView) findViewById(R.id.tv_dia_result);

		bn_report = (Button) findViewById(R.id.btn_detail_zhenduan_custom);
	}

	@Override
	public void initData() {

	}

	@Override
	public int onCreate() {
		return R.layout.fragment_diagnose_weekly;
	}

	/**
	 * Set by the constructor before getInfoByHttp reads msg_id and msg_type from it.
	 */
	private GetMessageListResponse.List messageitem;

	@Override
	public void onClick(View v) {
		// the detail has not been loaded yet
		if (response == null) {
			return;
		}
		// car_score_id is sent to DiagnoseResultActivity2Page as the "sid" extra.
		String diagnoseid = response.apipateo.body.detail.car_score_id;
		Intent intent = new Intent(activity, DiagnoseResultActivity2Page.class);
		intent.putExtra("sid", diagnoseid);
		activity.pushActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);

	}

}
