/*
 * Shows a fence entry or exit message. Unlike FaultFragment, it sends its request inside initComp,
 * right after binding the views. On a success code, the callback fills the texts and stores the
 * fence point and car point in positions. The detail button passes positions to SecurityActivity2
 * as the extra "posi". positions stays null until a response brings both points.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity2;
import com.lanvevik.service.request.GetMessageDetailFenceINRequest;
import com.lanvevik.service.response.GetMessageDetailFenceINResponse;
import com.lanvevik.service.service.GetMessageDetailFenceINService;

//进围栏和出围栏

public class FenceINFragment extends CoreMessageDetailFragment implements
		View.OnClickListener {
	
	TextView txtItem1, txtItem2, txtItem3, txtItem4, txtItem5;
	Button btn;
	/**
	 * Index 0 holds the fence point and index 1 the car point.
	 */
	String [] positions;

	@Override
	protected void initListener() {
		btn.setOnClickListener(this);
	}
	@Override
	protected void initComp() {
		Lg.print("出栏");
		txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) v.findViewById(R.id.msg_txt2);
		txtItem3 = (TextView) v.findViewById(R.id.msg_txt3);

		// The view ids are offset: txtItem4 maps to msg_txt5 and txtItem5 to msg_txt6.
		txtItem4 = (TextView) v.findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) v.findViewById(R.id.msg_txt6);
		btn = (Button) v.findViewById(R.id.btn_detail_custom);
		// The progress bar shows until the callback hides it.
		displayProgressBar();
		GetMessageDetailFenceINRequest request=new GetMessageDetailFenceINRequest();
		request.msg_id=((MessageDetailActivity)activity).messageitem.msg_id;
		request.msg_type=((MessageDetailActivity)activity).messageitem.msg_type;
		request.token=UserModule.getInstance().loginResponse.token;
		IBasicAsyncTask task=new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result==null) {
					toast("网络不行啊");
					return;
				}
				GetMessageDetailFenceINResponse res=(GetMessageDetailFenceINResponse) result;
				if (!validationUser(res.apipateo.head.code)) {
					return;
				}
				if (res.apipateo.head.code.equals("10000")) {// 请求响应成功时取得响应的内容
					txtItem1.setText(res.apipateo.body.detail.message);
					txtItem2.setText(res.apipateo.body.detail.value);
					txtItem3.setText(res.apipateo.body.detail.explain);
					// The address is written before the point check below, so it appears even when
					// the points are missing.
					txtItem5.setText(res.apipateo.body.detail.address);
					

					// TextUtils.isEmpty is true for both null and "". Both points are needed,
					// otherwise positions keeps its earlier value.
					if (TextUtils.isEmpty(res.apipateo.body.detail.fence_point)
							|| TextUtils.isEmpty(res.apipateo.body.detail.car_point)) {
						return;
					}
					// A new array is built on each successful response.
					positions = new String[2];
					positions[0] = res.apipateo.body.detail.fence_point;
					positions[1] = res.apipateo.body.detail.car_point;
					
				} else {

					return;
				}
			}
		};
		async(task, request, new GetMessageDetailFenceINService(),
				CacheType.DEFAULT_NET);		
	}
	@Override
	protected int create() {
		return R.layout.fragment_fence_in_fragment;
	}

	@Override
	public void onClick(View v) {
		// The id check is needed because the fragment is itself the click listener.
		if (v.getId() == R.id.btn_detail_custom) {
			Intent secureact = new Intent(activity, SecurityActivity2.class);
			// positions may still be null here if no response has supplied both points.
			secureact.putExtra("posi", positions);
			activity.pushActivity(secureact);
		}
	}

}
