/*
 * Shows the detail of a maintenance reminder message. The constructor requests the detail with the
 * list item's id, type and login token while the parent shows its progress bar. On a validated
 * response with head code "10000", it shows the message, the value with its last two characters
 * shrunk, the maintenance cycle and the advice. The button opens MaintenanceSelectActivity without
 * extras.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import com.milaria.obd.zhilianbao.ui.maintenance.MaintenanceSelectActivity;
import com.lanvevik.service.request.GetMessageDetailBaoyangRequest;
import com.lanvevik.service.response.GetMessageDetailBaoyangResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailBaoyangService;

public class BaoyangComp extends BasicComponent implements View.OnClickListener {

	MessageItemDetailRootComp detailRootComp;
	GetMessageListResponse.List messageitem;
	TextView txtItem1;
	TextView txtItem2;
	TextView txtItem3;
	TextView txtItem4;
	TextView txtItem5;
	Button btn;
	String addresss, level, point;
	
	public BaoyangComp(BasicActivity activity, ViewGroup rootView, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, rootView);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		
		// The callback writes to views bound in initComp, so those must exist before the reply.
		getInfoByHttp();
	}
	/*
	 * 通过网络获取数据并且显示数据
	 */
	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		GetMessageDetailBaoyangRequest getMessageNoticeRequest=new GetMessageDetailBaoyangRequest();
		getMessageNoticeRequest.msg_id = messageitem.msg_id;
		getMessageNoticeRequest.msg_type = messageitem.msg_type;
		getMessageNoticeRequest.token = UserModule.getInstance().loginResponse.token;
		activity.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// The bar is hidden before any check, so every outcome clears it.
				detailRootComp.hiddenProgressBar();
				// A null result means the request gave nothing back, so only the network toast
				// appears and the views keep their layout text.
				if(data==null){
					activity.toast("网络不行啊");
					return;
				}
				GetMessageDetailBaoyangResponse getMessageNoticeResponse=(GetMessageDetailBaoyangResponse) data;
				
				if (!((LanvevikActivity) activity).validationUser(getMessageNoticeResponse.apipateo.head.code)) {
					return;
				}
				// Only head code "10000" fills the views; other codes that pass validationUser
				// leave them unchanged.
				if(getMessageNoticeResponse.apipateo.head.code.equals("10000")){
					txtItem1.setText(getMessageNoticeResponse.apipateo.body.detail.message);
					SpannableString ss=new SpannableString(getMessageNoticeResponse.apipateo.body.detail.value);
					// rid is the value's length and the exclusive end of the smaller span. For
					// example, "5000km" gives rid 6 and a span from 4 to 6 over "km" at 80% size.
					// A one-character value gives max(0, -1) = 0, so the start never goes
					// negative.
					int rid=getMessageNoticeResponse.apipateo.body.detail.value.length();
					// 最后两个字符缩小显示
					ss.setSpan(new RelativeSizeSpan(0.8f), Math.max(0, rid-2), rid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtItem2.setText(ss);
					txtItem3.setText(getMessageNoticeResponse.apipateo.body.detail.circle);
					txtItem5.setText(getMessageNoticeResponse.apipateo.body.detail.advice);
				}
			}
		}, getMessageNoticeRequest, new GetMessageDetailBaoyangService(), CacheType.DEFAULT_NET);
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
		Lg.print("停在这里 ");
		txtItem1 = (TextView) findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) findViewById(R.id.msg_txt2);
		txtItem3 = (TextView) findViewById(R.id.msg_txt3);
		// txtItem4 is never bound; the advice goes to msg_txt6 through txtItem5.
		txtItem5 = (TextView) findViewById(R.id.msg_txt6);
		btn = (Button) findViewById(R.id.btn_detail_custom);
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public int onCreate() {
		return R.layout.fragment_baoyang_fragment;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_detail_custom){
			// Opens the maintenance selection screen by class only; no message data is passed.
			activity.pushActivity(MaintenanceSelectActivity.class);
		}
	}
}
