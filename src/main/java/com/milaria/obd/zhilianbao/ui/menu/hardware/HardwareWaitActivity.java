/*
 * Runs the device activation wait screen. onCreate starts CheckOBDIsActiveService, and initComp
 * disables the finish button and starts a once-per-second countdown that enables it when done.
 * Pressing the button sends the login token through UserAuthStateService. On return code "000" the
 * reply's bindStatus is stored on the user record and mapped to the shared HardwareModule state,
 * then the screen moves to the fail screen or the home screen.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.UserAuthStateResponse;
import com.lanvevik.service.service.UserAuthStateService;

/**
 * 激活设备
 */
public class HardwareWaitActivity extends LanvevikActivity {

	private Button btn;
	/**
	 * Example: ticks show 30 down to 1. On the 31st tick, about 31 seconds after initComp,
	 * waitSecond falls to -1, so the "(0)" text is replaced at once by the plain label and the
	 * button is enabled.
	 */
	private int waitSecond = 30;
	private Runnable delayRunnable = new Runnable() {
		@Override
		public void run() {
			btn.setText("完成操作 (" + waitSecond-- + ")");
			if (waitSecond < 0) {
				btn.setText("完成操作");
				btn.setClickable(true);
				btn.setEnabled(true);
				btn.setBackgroundResource(R.drawable.hardware_wait_btn_bg);
			} else {
				// Re-posts this same runnable with a 1000 ms delay, so exactly one tick is pending
				// at a time until the count drops below zero.
				h.postDelayed(delayRunnable, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware_wait);
		setTitle("激活设备");
		navigationBar.leftBtn.setText("返回");
		startService(new Intent(this, CheckOBDIsActiveService.class));
	}

	@Override
	protected void initComp() {
		btn = (Button) findViewById(R.id.hardware_wait_btn);
		btn.setClickable(false);
		btn.setEnabled(false);
		h.postDelayed(delayRunnable, 1000);
	}

	@Override
	protected void initListener() {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				asyncUserAuthState();
			}
		});
	}

	@Override
	protected void initData() {
	}

	private void asyncUserAuthState() {
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// The button is made clickable again before the null check, so it stays usable
				// after a failed request.
				btn.setClickable(true);
				if (result == null) {
					return;
				}
				UserAuthStateResponse response = (UserAuthStateResponse) result;
				if (response.returnCode.equals("000")) {
					// A non-empty status overwrites the stored one; an empty status keeps the
					// previous value.
					if (!TextUtils.isEmpty(response.bindStatus)) {
						UserModule.getInstance().loginResponse.user.bindStatus = response.bindStatus;
					}
					// Only the last character of bindStatus is checked: 0 means unbound, 1
					// activating, 2 activated. Any other ending, or none, leaves the screen
					// unchanged.
					if (TextUtils.isEmpty(response.bindStatus)) {
						return;
					}
					if (response.bindStatus.endsWith("0")) {
						Lg.print("未绑定OBD");
						HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
						pushActivity(HardwareFailActivity.class, true);
					} else if (response.bindStatus.endsWith("1")) {
						Lg.print("绑定激活中");
						HardwareModule.getInstance().bindStatus = BindStatus.BINDING;
						pushActivity(HomeActivity2.class, true);
					} else if (response.bindStatus.endsWith("2")) {
						Lg.print("绑定激活成功");
						// Serials starting with "P0060006" also set versionNum to "2". Other
						// serials leave versionNum unchanged.
						if (HardwareModule.getInstance().obdSN.startsWith("P0060006")) {
							UserModule.getInstance().versionNum = "2";// 两个版本
						}
						HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
						pushActivity(HomeActivity2.class, true);
					}
				} else {
					toast(response.errorMsg);
				}
			}
		}, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new UserAuthStateService());
	}

}
