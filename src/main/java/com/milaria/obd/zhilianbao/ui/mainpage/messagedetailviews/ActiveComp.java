/*
 * Shows the detail of a device activation message. Constructing the component sends the detail
 * request with the list item's id, type and login token, and the parent's progress bar shows
 * around it. When the response passes user validation and carries head code "10000", the message,
 * value, explanation, device number and firmware version are written into five text views. The
 * button opens HardwareActivity2 with no extras.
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
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity2;
import com.lanvevik.service.request.GetMessageDetailActiveRequest;
import com.lanvevik.service.response.GetMessageDetailActiveResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailActiveService;

public class ActiveComp extends BasicComponent implements View.OnClickListener {

	MessageItemDetailRootComp detailRootComp;
	GetMessageListResponse.List messageitem;
	TextView txtItem1;
	TextView txtItem2;
	TextView txtItem3;
	TextView txtItem4;
	TextView txtItem5;
	Button btn;
	
	public ActiveComp(BasicActivity activity, ViewGroup rootView, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
		super(activity, rootView);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		
		// The callback uses text views bound in initComp, so that binding must happen before the
		// reply arrives.
		getInfoByHttp();
	}
	/*
	 * 通过网络获取数据并且显示数据
	 */
	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		GetMessageDetailActiveRequest getMessageNoticeRequest=new GetMessageDetailActiveRequest();
		getMessageNoticeRequest.msg_id = messageitem.msg_id;
		getMessageNoticeRequest.msg_type = messageitem.msg_type;
		getMessageNoticeRequest.token = UserModule.getInstance().loginResponse.token;
		activity.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// This runs before any check, so the progress bar is cleared on failure as well.
				detailRootComp.hiddenProgressBar();
				if(data==null){
					activity.toast("网络不行啊");
					return;
				}
				GetMessageDetailActiveResponse getMessageNoticeResponse=(GetMessageDetailActiveResponse) data;
				// Returning here leaves the views as laid out when validationUser rejects the head
				// code.
				if (!((LanvevikActivity) activity).validationUser(getMessageNoticeResponse.apipateo.head.code)) {
					return;
				}
				if(getMessageNoticeResponse.apipateo.head.code.equals("10000")){
					
					
					txtItem1.setText(getMessageNoticeResponse.apipateo.body.detail.message);
					txtItem2.setText(getMessageNoticeResponse.apipateo.body.detail.value);
					txtItem4.setText(getMessageNoticeResponse.apipateo.body.detail.explain);
					// Fixed Chinese labels are put in front of the device number and firmware
					// version. By Java string joining, a null field would show as the text "null"
					// after its label.
					txtItem5.setText("设备号：" +getMessageNoticeResponse.apipateo.body.detail.obd_id);
					txtItem3.setText("固件号：" +getMessageNoticeResponse.apipateo.body.detail.hardware_version);
				}
			}
		}, getMessageNoticeRequest, new GetMessageDetailActiveService(), CacheType.DEFAULT_NET);
	}
	@Override
	public void initListener() {
		btn.setOnClickListener(this);
	}
	@Override
	public void initComp() {
		Lg.print("激活 ");
		txtItem1 = (TextView) findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) findViewById(R.id.msg_txt2);
		// The field names do not follow the id order: txtItem3 shows msg_txt7 (firmware) and
		// txtItem4 shows msg_txt5 (explanation).
		txtItem3 = (TextView) findViewById(R.id.msg_txt7);
		txtItem4 = (TextView) findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) findViewById(R.id.msg_txt6);
		btn = (Button) findViewById(R.id.btn_detail_custom);
	}
	
	@Override
	public void initData() {
	}

	@Override
	public int onCreate() {
		return R.layout.fragment_active_fragment;
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_detail_custom){
			// Opens the hardware screen by class only; nothing from this message is passed along.
			activity.pushActivity(HardwareActivity2.class);
		}
	}

}
