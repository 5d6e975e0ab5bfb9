/*
 * Shows the bound device's serial with its last four characters dropped and stores that same
 * shortened serial as the logged-in user's obdId. It also offers two actions: a finish button back
 * to the home screen, and an unbind action. Unbinding asks for confirmation, then sends the login
 * token through DelUserObdService. On return code "000" it marks the shared HardwareModule as
 * UNBIND and moves to HardwareActivity. Any other code shows the server's error message.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.DelUserObdResponse;
import com.lanvevik.service.service.DelUserObdService;

public class HardwareSuccessActivity extends LanvevikActivity {

	private TextView obdNumTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware_success);
		setTitle("设备状态");
		obdNumTV = (TextView) findViewById(R.id.hardware_scuess_obdnum_tv);
		String obdSN = HardwareModule.getInstance().obdSN;
		// Example: a 10-character serial "ABCDE12345" is shown as "ABCDE1". Serials of four
		// characters or fewer leave the label as the layout defines it.
		if (obdSN.length() > 4) {
			obdNumTV.setText("您的设备号:" + obdSN.substring(0, obdSN.length() - 4));
		}
		UserModule.getInstance().loginResponse.user.obdId = obdSN.substring(0, obdSN.length() - 4);

	}

	public void finishClickHandler(View view) {
		pushActivity(HomeActivity2.class, true);
	}

	public void unBind(View view) {
		asyncDelUserObd();
	}

	private void asyncDelUserObd() {
		showDialog("", "确定解除绑定.", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				async(new IBasicAsyncTask() {
					@Override
					public void callback(Object result) {
						// A null result is ignored, with no toast and no change to bind state.
						if (result == null) {
							return;
						}
						DelUserObdResponse response = (DelUserObdResponse) result;
						if (response.returnCode.equals("000")) {
							toast("解绑成功");
							HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
							pushActivity(HardwareActivity.class, true);
						} else {
							toast(response.errorMsg);
						}
					}
				}, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new DelUserObdService());
			}
		}, null);
	}
}
