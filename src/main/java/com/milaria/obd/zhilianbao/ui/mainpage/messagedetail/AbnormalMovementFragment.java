/*
 * Shows the detail of one abnormal-movement message and offers a button into the security screen.
 * initComp binds the views, shows a progress bar and sends a request keyed by the current
 * message's msg_id and msg_type plus the login token. The async callback fills the texts and keeps
 * the address and points for onClick. initListener dereferences btn, so initComp must run before
 * it.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailAbnormalMovementRequest;
import com.lanvevik.service.response.GetMessageDetailAbnormalMovementResponse;
import com.lanvevik.service.service.GetMessageDetailAbnormalMovementService;

/**
 *  碰撞
 */
public class AbnormalMovementFragment extends CoreMessageDetailFragment implements
		View.OnClickListener {

	TextView txtItem1, txtItem2, txtItem3, txtItem4, txtItem5;
	Button btn;

	/**
	 * These are filled from the response for the security screen; level is only ever set to null.
	 */
	String addresss, point, level;

	@Override
	protected void initListener() {
		btn.setOnClickListener(this);
	}

	@Override
	protected void initComp() {
		Lg.print("碰撞");

		txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) v.findViewById(R.id.msg_txt2);
		txtItem3 = (TextView) v.findViewById(R.id.msg_txt3);
		txtItem4 = (TextView) v.findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) v.findViewById(R.id.msg_txt6);

		btn = (Button) v.findViewById(R.id.btn_detail_custom);

		displayProgressBar();
		GetMessageDetailAbnormalMovementRequest request = new GetMessageDetailAbnormalMovementRequest();
		// The hosting activity must be a MessageDetailActivity with messageitem set, or the cast
		// or the field access fails.
		request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
		request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object o) {
				// The bar is hidden first so that it clears on every outcome, including a null
				// result.
				hiddenProgressBar();
				if (o == null) {
					toast("网络不行啊");
					return;
				}
				GetMessageDetailAbnormalMovementResponse response = (GetMessageDetailAbnormalMovementResponse) o;

				// When validationUser rejects the code, nothing is shown. Codes other than "10000"
				// also leave the views blank.
				if (!validationUser(response.apipateo.head.code))
					return;
				if (response.apipateo.head.code.equals("10000")) {
					txtItem1.setText(response.apipateo.body.detail.message);
					txtItem2.setText(response.apipateo.body.detail.value);
					txtItem3.setText(response.apipateo.body.detail.explain);
					txtItem5.setText(response.apipateo.body.detail.address);
					
					addresss = response.apipateo.body.detail.address;
					point = response.apipateo.body.detail.points;
					level = null;
				}
			}
		}, request, new GetMessageDetailAbnormalMovementService(),
				CacheType.DEFAULT_NET);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A click before the response arrives sends null addr and point.
		if (id == R.id.btn_detail_custom) {
			Intent intent = new Intent(activity, SecurityActivity.class);
			intent.putExtra("tabId", 0);
			intent.putExtra("togo", false);
			intent.putExtra("addr", addresss);
			intent.putExtra("lev", level);
			intent.putExtra("point", point);
			activity.pushActivity(intent);
			// Applied right after the start so that the new screen slides in from the top.
			getActivity().overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.message_page_out);

		}
	}

	@Override
	protected int create() {
		return R.layout.fragment_abnormal_movement_fragment;
	}

}
