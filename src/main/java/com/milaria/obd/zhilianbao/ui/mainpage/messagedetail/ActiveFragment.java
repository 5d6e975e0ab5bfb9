/*
 * Shows the detail of an activation message: message, value and explanation, plus the device
 * number (obd_id) and firmware version, each behind a fixed label. The request reuses the current
 * message's id and type and the login token. A button opens HardwareVersion2Activity. initComp
 * assigns btn, so it must run before initListener.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.lanvevik.service.request.GetMessageDetailActiveRequest;
import com.lanvevik.service.response.GetMessageDetailActiveResponse;
import com.lanvevik.service.service.GetMessageDetailActiveService;

public class ActiveFragment extends CoreMessageDetailFragment implements
		View.OnClickListener {

	TextView txtItem1, txtItem2, txtItem3, txtItem4, txtItem5;
	Button btn;

	@Override
	protected int create() {
		return R.layout.fragment_active_fragment;
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(this);
	}

	@Override
	protected void initComp() {
		Lg.print("激活 ");

		txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
		txtItem2 = (TextView) v.findViewById(R.id.msg_txt2);
		// Layout ids are not in order: txtItem3 shows the firmware text, txtItem4 the explanation
		// and txtItem5 the device number.
		txtItem3 = (TextView) v.findViewById(R.id.msg_txt7);
		txtItem4 = (TextView) v.findViewById(R.id.msg_txt5);
		txtItem5 = (TextView) v.findViewById(R.id.msg_txt6);
		btn = (Button) v.findViewById(R.id.btn_detail_custom);

		displayProgressBar();
		GetMessageDetailActiveRequest request = new GetMessageDetailActiveRequest();
		request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
		request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
		request.token = UserModule.getInstance().loginResponse.token;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object o) {
				// Progress ends before any check. A null result means no response, and only a
				// toast is shown.
				hiddenProgressBar();
				if (o == null) {
					toast("网络不行啊");
					return;
				}
				GetMessageDetailActiveResponse response = (GetMessageDetailActiveResponse) o;

				if (!validationUser(response.apipateo.head.code))
					return;
				// Only code "10000" fills the views; any other code accepted by validationUser
				// leaves them as laid out.
				if (response.apipateo.head.code.equals("10000")) {
					txtItem1.setText(response.apipateo.body.detail.message);
					txtItem2.setText(response.apipateo.body.detail.value);
					txtItem4.setText(response.apipateo.body.detail.explain);
					txtItem5.setText("设备号：" + response.apipateo.body.detail.obd_id);
					txtItem3.setText("固件号："
							+ response.apipateo.body.detail.hardware_version);
				}
			}
		}, request, new GetMessageDetailActiveService(), CacheType.DEFAULT_NET);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Opening the hardware screen does not depend on the response having arrived.
		if (id == R.id.btn_detail_custom) {
			pushActivity(HardwareVersion2Activity.class);
		}
	}
}
