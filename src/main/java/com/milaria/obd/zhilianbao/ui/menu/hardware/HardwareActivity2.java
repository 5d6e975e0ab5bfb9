/*
 * Shows the user's OBD device screen and drives binding, activation and unbinding through network
 * calls. The auth-state query sets the shared HardwareModule bindStatus. The action label's click
 * handler reads that value to choose one of three actions: unbind after a confirmation dialog,
 * start the barcode scanner, or show a toast while activation is pending. A scanned code arrives
 * as a ZXING_RESULT event, is stored as obdSN and is sent as an activation request; on success the
 * waiting screen opens. A firmware version query fills the version, edition and plan end texts,
 * and onResume redraws the bound look from bindStatus.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.request.GetObdVersioRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.DelUserObdResponse;
import com.lanvevik.service.response.GetObdVersioResponse;
import com.lanvevik.service.response.UserAuthStateResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.DelUserObdService;
import com.lanvevik.service.service.GetObdVersioService;
import com.lanvevik.service.service.UserAuthStateService;
import com.umeng.analytics.MobclickAgent;

/**
 * 硬件管理界面,配置
 * */
public class HardwareActivity2 extends LanvevikActivity {
    /**
     * Views are found in initComp; the event listeners and network callbacks below write to them,
     * so they must be bound before any event or result arrives.
     */
    private TextView titleTV;
	private TextView numTV;
	private TextView timeTV;
	private TextView statusTV;
	private TextView label1;
	private TextView label3;
	private TextView stopTimeTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware2);

		setTitle("我的 MINI X");
		navigationBar.leftBtn.setText(getString(R.string.back));
		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		//更新硬件状态
		addBasicEventListener("update_hardware_status", new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				label1.setText(getResources().getString(R.string.hardware_str_text2));
				label3.setText(getResources().getString(R.string.hardware_str_bang));
				statusTV.setText(label3.getText());
			}
		});

		// Opens the write-device screen with argument 0 when the scanner part posts this event.
		addBasicEventListener(BasicEvent.ZXING_WRITE, new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				// message sent by zxing part
				pushActivity(HardwareWriteOBDActivity.requestIntent(HardwareActivity2.this, 0));
			}
		});

		// The scanned code comes as event data. It is saved in the shared HardwareModule.obdSN
		// first, then sent as the serial in the activation request together with the login token.
		addBasicEventListener(BasicEvent.ZXING_RESULT, new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				displayProgressBar();
				HardwareModule.getInstance().obdSN = event.getData().toString();
				// message sent by zxing part
				ActivatObdRequest activatObdRequest = new ActivatObdRequest(UserModule.getInstance().loginResponse.token,
						event.getData().toString());

				Lg.print(event.getData().toString());

				async(new IBasicAsyncTask() {

					@Override
					public void callback(Object result) {

						hiddenProgressBar();

						// The progress bar is hidden before this check, so every outcome, null
						// included, clears it; a null result only shows a generic error toast.
						if (result == null) {
							toast("请求异常");
							return;
						}

						ActivatObdResponse res = (ActivatObdResponse) result;

						// If validationUser rejects the code, the callback stops with only a log
						// line and no toast.
						if (!validationUser(res.returnCode)) {
							Lg.print("res.returnCode########");
							return;
						}
						// "000" is the success code on this screen; success pushes the waiting
						// screen with true, and any other code shows the server's errorMsg.
						if (res.returnCode.equals("000")) {
							pushActivity(HardwareWaitActivity.class, true);
						} else {
							Lg.print("errorMsg:  " + res.errorMsg);
							toast(res.errorMsg);
						}

					}
				}, activatObdRequest, new ActivatObdService());
			}
		}); // end of addBasicEventListener
	}

	@Override
	protected void initComp() {
		setTitle("我的智联宝");
		label1 = (TextView) findViewById(R.id.hardware_label1);
		label3 = (TextView) findViewById(R.id.hardware_label3);
		statusTV = (TextView) findViewById(R.id.hardware_status);
        titleTV = (TextView) findViewById(R.id.hardware_title);
		numTV = (TextView) findViewById(R.id.hardware_num);
		timeTV = (TextView) findViewById(R.id.hardware_time);
        // The time view is hidden and never filled by this class; the plan end goes to stopTimeTV
        // instead.
        timeTV.setVisibility(View.GONE);
        stopTimeTV = (TextView) findViewById(R.id.hardware_stop_time);
	}

	@Override
	protected void initListener() {
		label3.setClickable(false);
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});
		label3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A phone number beginning with 400 after trimming is refused with a toast.
				// Otherwise the shared bindStatus picks the action, and a status outside the three
				// cases does nothing.
				if (UserModule.getInstance().loginResponse.user.phone.trim().startsWith("400")) {
					toast("测试账号不能操作");
				} else {
					if (HardwareModule.getInstance().bindStatus == BindStatus.BINDED) {
						delUserObd();
					} else if (HardwareModule.getInstance().bindStatus == BindStatus.UNBIND) {
						startBarcodeScanner();
					} else if (HardwareModule.getInstance().bindStatus == BindStatus.BINDING) {
						toast("正在激活中");
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Starts two independent requests whose callbacks may finish in either order; only the
		// version query shows and hides the progress bar.
		asyncUserAuthState();
        //异步获取硬件版本
		asyncQueryObdVersion();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the bound look each time the screen returns, e.g. after the status became
		// BINDED elsewhere; any other status leaves the views untouched.
		if (HardwareModule.getInstance().bindStatus == BindStatus.BINDED) {
			label3.setText(getResources().getString(R.string.hardware_str_unbang));
			label1.setText("设备号码："+UserModule.getInstance().loginResponse.user.obdId);
            statusTV.setTextColor(Color.parseColor("#bebebe"));
			statusTV.setText("已激活");
		}
	}

	private void asyncUserAuthState() {

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
                // Enabled before any check, so the label becomes clickable even when the result is
                // null or the code is rejected.
                label3.setClickable(true);
				if (result == null)
					return;

				UserAuthStateResponse res = (UserAuthStateResponse) result;
				if (!validationUser(res.returnCode))
					return;
				if (res.returnCode.equals("000")) {
					// The match uses only the last character, tried in the order 0, 1, 2. For
					// example, "12" counts as activated, while a value ending in any other
					// character changes neither the views nor bindStatus.
					if (res.bindStatus.endsWith("0")) {//未绑定的情况
						Lg.print("未绑定OBD");
                        statusTV.setTextColor(Color.parseColor("#fa6c58"));
						setTextViewIcon(statusTV, -1, -1, R.drawable.xx, -1);
						statusTV.setText("未绑定");
						HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
						label3.setText(getResources().getString(R.string.hardware_str_bang));
					} else if (res.bindStatus.endsWith("1")) {//绑定激活更新
                        statusTV.setTextColor(Color.parseColor("#fa6c58"));
						Lg.print("绑定激活中");
						statusTV.setText("激活中");
						HardwareModule.getInstance().bindStatus = BindStatus.BINDING;
						label3.setText(getResources().getString(R.string.hardware_str_wait));
					} else if (res.bindStatus.endsWith("2")) {//绑定激活成功的更新
						Lg.print("绑定激活成功");
                        setTextViewIcon(statusTV, -1, -1, -1,-1);
                        statusTV.setTextColor(Color.parseColor("#bebebe"));
						statusTV.setText("已激活");
						// Records the analytics event each time an activated status is received,
						// not only on the first activation.
						MobclickAgent.onEvent(getApplicationContext(), "onBindSuccess");// 激活成功
						HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
						label3.setText(getResources().getString(R.string.hardware_str_unbang));
						label1.setText("设备号码："+UserModule.getInstance().loginResponse.user.obdId);

					}

				} else {
					toast(res.errorMsg);
				}

			}
		}, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new UserAuthStateService());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == RESULT_CANCELED)
			pushActivity(HardwareWriteOBDActivity.requestIntent(this, 0));
	}

	/**
	 * Only the positive button starts the unbind request; the negative button does nothing.
	 */
	private void delUserObd() {
		showDialog("", "确定解除绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				asyncDelUserObd();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	/**
	 * Sends the login token, wrapped in UserAuthStateRequest, to the unbind service.
	 */
	private void asyncDelUserObd() {

		displayProgressBar();

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null)
					return;
				DelUserObdResponse res = (DelUserObdResponse) result;
				if (!validationUser(res.returnCode))
					return;
				// On success this clears the interface cache, sets bindStatus to UNBIND and
				// dispatches two events before closing the screen, so the update_hardware_status
				// listener from onCreate still resets this screen's labels.
				if (res.returnCode.equals("000")) {
					toast("解绑成功");
					CacheUtil.clearInterfaceCache();
					MobclickAgent.onEvent(application, "onBindFail");
					HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
					Lg.print("js-解绑成功.update_get_user_msg");
					BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
					BasicEventDispatcher.dispatcher(new BasicEvent("update_hardware_status"));
					popActivity();
				} else {
					toast(res.errorMsg);
				}
			}
		}, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new DelUserObdService());
	}

	/** 查询设备当前版本 */
	private void asyncQueryObdVersion() {
		displayProgressBar();
		GetObdVersioRequest request = new GetObdVersioRequest();
		// The device is identified by the login user's obdId, sent together with the token.
		request.obdId = UserModule.getInstance().loginResponse.user.obdId;
		request.token = UserModule.getInstance().loginResponse.token;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				GetObdVersioResponse res = (GetObdVersioResponse) result;
				Lg.printJson(res);
				// Fills the firmware version, the edition title ("1" in loveUser means the care
				// edition, anything else personal) and the plan end time.
				numTV.setText("固件版本号：" + res.version.softwareVersion);
                if(res.version.loveUser.equals("1")){
                    titleTV.setText("WindLink (关爱版)");
                }else{
                    titleTV.setText("WindLink (个人版)");
                }
				stopTimeTV.setText("套餐截止："+res.version.availableTime);
			}
		}, request, new GetObdVersioService());
	}

}
