/*
 * Shows the detail of one abnormal-movement message inside the message detail screen. The
 * constructor stores the list item and the parent root component, then at once requests the detail
 * with the item's msg_id, msg_type and the logged-in token. The parent's progress bar shows until
 * the callback runs. On a response whose head code is "10000", the callback fills the text views
 * with a highlighted message, an explanation and the address, and keeps the address and points for
 * the button. Pressing the button opens SecurityActivity with those saved values.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.lanvevik.service.request.GetMessageDetailAbnormalMovementRequest;
import com.lanvevik.service.response.GetMessageDetailAbnormalMovementResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailAbnormalMovementService;

public class AbnormalMovementComp extends BasicComponent implements
		View.OnClickListener {

	/**
	 * Parent component that owns the progress bar shown and hidden around the request.
	 */
	MessageItemDetailRootComp detailRootComp;
	GetMessageListResponse.List messageitem;
	TextView txtItem1;
	TextView txtItem3;
	TextView txtItem4;
	TextView txtItem5;
	Button btn;
	/**
	 * These are set from the last accepted response so onClick can forward them; each is null
	 * until then.
	 */
	String  addresss,level,point;

	public AbnormalMovementComp(BasicActivity activity, ViewGroup rootView,
			GetMessageListResponse.List messageitem,
			MessageItemDetailRootComp detailRootComp) {
		super(activity, rootView);
		this.detailRootComp = detailRootComp;
		this.messageitem = messageitem;
		
		// The request starts from the constructor, and its callback writes into views assigned in
		// initComp, so those lookups must have run before the response is delivered.
		getInfoByHttp();
	}

	/*
	 * 通过网络获取数据并且显示数据
	 */
	private void getInfoByHttp() {
		detailRootComp.displayProgressBar();
		
		GetMessageDetailAbnormalMovementRequest getMessageNoticeRequest = new GetMessageDetailAbnormalMovementRequest();
		getMessageNoticeRequest.msg_id = messageitem.msg_id;
		getMessageNoticeRequest.msg_type = messageitem.msg_type;
		getMessageNoticeRequest.token = UserModule.getInstance().loginResponse.token;
		activity.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// The bar is hidden first, so it goes away on every path, including a null result
				// and a rejected user.
				detailRootComp.hiddenProgressBar();
				
				// A null result is treated as a network failure, and only a toast is shown.
				if (data == null) {
					activity.toast("网络不行啊");
					return;
				}
				GetMessageDetailAbnormalMovementResponse getMessageNoticeResponse = (GetMessageDetailAbnormalMovementResponse) data;
				// validationUser decides from the head code whether to go on; a false return stops
				// here without touching the views.
				if (!((LanvevikActivity) activity)
						.validationUser(getMessageNoticeResponse.apipateo.head.code)) {
					return;
				}
				if (getMessageNoticeResponse.apipateo.head.code.equals("10000")) {

					String messageV2Prefix = getMessageNoticeResponse.apipateo.body.detail.messageV2Prefix;
					String mess = getMessageNoticeResponse.apipateo.body.detail.value;
					String messageV2Stuffix = getMessageNoticeResponse.apipateo.body.detail.messageV2Stuffix;

					// Joining the three parts lets the value be coloured in place. For example,
					// prefix "Moved " (6 chars), value "300m" and suffix " away" give a span from
					// 6 to 10, which covers exactly "300m".
					SpannableStringBuilder builder = new SpannableStringBuilder(messageV2Prefix+mess+messageV2Stuffix);

					//将value部分标为黄色
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.YELLOW);
					// EXCLUSIVE_EXCLUSIVE keeps the yellow from spreading to text inserted later
					// at either edge.
					builder.setSpan(redSpan, messageV2Prefix.length(), (messageV2Prefix+mess).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					txtItem1.setText(builder);
					txtItem3.setText(getMessageNoticeResponse.apipateo.body.detail.explainV2);
					txtItem5.setText(getMessageNoticeResponse.apipateo.body.detail.address);
					addresss = getMessageNoticeResponse.apipateo.body.detail.address;
					point = getMessageNoticeResponse.apipateo.body.detail.points;
					// This response supplies no level, so the "lev" extra is sent as null.
					level = null;
				}
			}
		}, getMessageNoticeRequest, new GetMessageDetailAbnormalMovementService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void initListener() {
		btn.setOnClickListener(this);
	}

	@Override
	public void initComp() {
		Lg.print("碰撞");
		txtItem1 = (TextView) findViewById(R.id.msg_txt1);
		txtItem3 = (TextView) findViewById(R.id.msg_txt3);
		txtItem4 = (TextView) findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) findViewById(R.id.msg_txt6);
		btn = (Button) findViewById(R.id.btn_detail_custom);
	}

	@Override
	public void initData() {
	}

	@Override
	public int onCreate() {
		return R.layout.fragment_abnormal_movement_fragment;
	}

	@Override
	public void onClick(View v) {
		// Only the detail button is handled; other views that reach this listener are ignored.
		if(v.getId()==R.id.btn_detail_custom){
			Intent intent=new Intent(activity,SecurityActivity.class);
			intent.putExtra("tabId", 0);
			intent.putExtra("togo", false);
			intent.putExtra("addr", addresss);
			intent.putExtra("lev", level);
			intent.putExtra("point", point);
			// The push is followed by overridePendingTransition, so the new screen slides in from
			// the top.
			activity.pushActivity(intent);
			//添加动画效果
			activity.overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.message_page_out);
		}
	}
}
