/*
 * Shows the details of a fault message. initData sends a fault-detail request for the msg_id and
 * msg_type of the message held by MessageDetailActivity. On a success code, the async callback
 * fills five text views and stores the whole response in res. The detail button sends res to
 * MessageFaultDetailActivity as the serialized extra "res". res is null until a response arrives.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.fault.MessageFaultDetailActivity;
import com.lanvevik.service.request.GetMessageDetailFaultRequest;
import com.lanvevik.service.response.GetMessageDetailFaultResponse;
import com.lanvevik.service.service.GetMessageDetailFaultService;

public class FaultFragment extends CoreMessageDetailFragment {
	/**
	 * Shared between the request callback, which sets it, and the detail button listener, which
	 * sends it on.
	 */
	private GetMessageDetailFaultResponse res;
	/**
	 * 第一个数据
	 */
	private TextView mMsgTxt1;
	/**
	 * 第二个数据
	 */
	private TextView mMsgTxt2;
	/**
	 * 第三个数据
	 */
	private TextView mMsgTxt3;
	/**
	 * 第4个数据
	 */
	private TextView mMsgTxt4;
	/**
	 * 第5个数据
	 */
	private TextView mMsgTxt5;

	private View detailBtn;

	/**
	 * Starts as 严重 and is replaced by the response's level on success.
	 */
	private String level = "严重";

	@Override
	protected int create() {
		return R.layout.fragment_fault_fragment;
	}

	@Override
	protected void initComp() {
		mMsgTxt1 = (TextView) findViewById(R.id.msg_txt1);
		mMsgTxt2 = (TextView) findViewById(R.id.msg_txt2);
		mMsgTxt3 = (TextView) findViewById(R.id.msg_txt3);
		mMsgTxt4 = (TextView) findViewById(R.id.msg_txt4);
		mMsgTxt5 = (TextView) findViewById(R.id.msg_txt5);
		detailBtn = findViewById(R.id.btn_detail_custom);
	}

	@Override
	protected void initListener() {
		detailBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						MessageFaultDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("res", res);
				intent.putExtras(bundle);
				pushActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		Lg.print("故障 ");
		displayProgressBar();

		GetMessageDetailFaultRequest request = new GetMessageDetailFaultRequest();
		// The host must be a MessageDetailActivity. MessageDetailActivity adds a detail fragment
		// only when its messageitem is non-null.
		request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
		request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
		// The request carries the token of the current login.
		request.token = UserModule.getInstance().loginResponse.token;
		IBasicAsyncTask iBasicAsyncTask = new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result is treated as a network failure: a toast is shown and the texts
				// stay unchanged.
				if (null == result) {
					toast("网络不行啊");
					return;
				}
				res = (GetMessageDetailFaultResponse) result;

				// When validationUser rejects the head code, the callback stops and nothing is
				// shown.
				if (!validationUser(res.apipateo.head.code)) {
					return;
				}

				// Only head code 10000 counts as success. Any other code leaves the views as they
				// were.
				if (res.apipateo.head.code.equals("10000")) {
					Lg.printJson(res);
					mMsgTxt1.setText(res.apipateo.body.detail.message);
					mMsgTxt2.setText(res.apipateo.body.detail.level);
					mMsgTxt3.setText(res.apipateo.body.detail.value);
					mMsgTxt4.setText("故障码：" + res.apipateo.body.detail.fault_code);
					mMsgTxt5.setText("故障位置：" + res.apipateo.body.detail.explain);
					// The fault level is saved after it is shown, replacing the default.
					level = res.apipateo.body.detail.level;
				}
			}
		};
		// DEFAULT_NET is the cache mode the service call runs with. The callback above receives
		// the response or null.
		async(iBasicAsyncTask, request, new GetMessageDetailFaultService(),
				CacheType.DEFAULT_NET);
	}

}
