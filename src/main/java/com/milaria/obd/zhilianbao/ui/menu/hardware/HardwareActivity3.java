/*
 * Shows the OBD device screen from a single device-info request covering edition, plan period,
 * activation state and plug status, and handles bind, activation and unbind in the same way as its
 * sibling screen. updateViews writes the device state into the shared HardwareModule bindStatus.
 * The action label's click handler reads it to unbind after confirmation, start the barcode
 * scanner, or show a pending toast. A scanned code arrives as a ZXING_RESULT event and is sent for
 * activation; on success the returned versionNum is kept in UserModule before the waiting screen
 * opens.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.lanvevik.service.request.GetDeviceInfoRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.DelUserObdResponse;
import com.lanvevik.service.response.GetDeviceInfoResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.DelUserObdService;
import com.lanvevik.service.service.GetDeviceInfoService;
import com.umeng.analytics.MobclickAgent;

/**
 * 硬件管理界面,配置
 * */
public class HardwareActivity3 extends LanvevikActivity {
	/**
	 * Views are found in initComp; updateViews and the event listeners write to them.
	 */
	private TextView numTV;
	private TextView timeTV;
	private TextView statusTV;
	private TextView titleTV;
	private TextView label3;
    private TextView deviceState;
    private TextView connecState;
    private TextView bluetoothState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware3);

		setTitle("我的 MINI X");
		navigationBar.leftBtn.setText(getString(R.string.back));
		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		//更新硬件状态
		addBasicEventListener("update_hardware_status", new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				label3.setText(getResources().getString(R.string.hardware_str_bang));
			}
		});

		// Opens the write-device screen by class, with no extra arguments.
		addBasicEventListener(BasicEvent.ZXING_WRITE, new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				// message sent by zxing part
				Intent intent = new Intent(HardwareActivity3.this, HardwareWriteOBDActivity.class);
				pushActivity(intent);
			}
		});

		// The scanned code is saved in HardwareModule.obdSN and sent with the login token as the
		// serial of the activation request.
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

						// The progress bar is already hidden, so a null result just shows a
						// generic error toast.
						if (result == null) {
							toast("请求异常");
							return;
						}

						ActivatObdResponse res = (ActivatObdResponse) result;

						if (!validationUser(res.returnCode)) {
							Lg.print("res.returnCode########");
							return;
						}
						// On "000" the returned versionNum is stored in UserModule before the
						// waiting screen is pushed with true; other codes show the server's
						// errorMsg.
						if (res.returnCode.equals("000")) {
                            UserModule.getInstance().versionNum=res.versionNum;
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
		label3 = (TextView) findViewById(R.id.hardware_label3);
		statusTV = (TextView) findViewById(R.id.hardware_status);
        titleTV = (TextView) findViewById(R.id.hardware_title);
		numTV = (TextView) findViewById(R.id.hardware_device_num);
		// timeTV is bound to the stop-time view; updateViews writes the plan period into it.
		timeTV = (TextView) findViewById(R.id.hardware_stop_time);
        deviceState = (TextView) findViewById(R.id.hardware_device_state);
        connecState = (TextView) findViewById(R.id.hardware_network_state);
        bluetoothState = (TextView) findViewById(R.id.hardware_bluetooth_state);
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
				// A trimmed phone number beginning with 400 is refused. Otherwise the shared
				// bindStatus chooses unbind, scan or a pending toast, and any other value does
				// nothing.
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
        // This single device-info request drives every status view; no auth-state query runs on
        // this screen.
        asyncGetDeviceInfo();
	}

	@Override
	protected void onResume() {
		// bindStatus is not reread here, so the views change only through updateViews or the
		// unbind event.
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result for request code 5 opens the write-device screen by class.
		if (requestCode == 5 && resultCode == RESULT_CANCELED)
			pushActivity(HardwareWriteOBDActivity.class);
	}

	private void delUserObd() {
		// Only the positive button starts the unbind request; the negative button does nothing.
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

	private void asyncDelUserObd() {

		// Shows the progress bar; the callback hides it on every result, including null.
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
				// dispatches both update events before this screen closes.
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

    /**
     * Only the token goes into the request. A null result leaves the views unchanged, and any
     * other result goes straight to updateViews with no returnCode check.
     */
    private void asyncGetDeviceInfo() {
        displayProgressBar();
        GetDeviceInfoRequest request = new GetDeviceInfoRequest();
        request.token = UserModule.getInstance().loginResponse.token;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                GetDeviceInfoResponse res = (GetDeviceInfoResponse) result;
                Lg.printJson(res);
                updateViews(res);
            }
        }, request, new GetDeviceInfoService());
    }

    protected void updateViews(GetDeviceInfoResponse res) {
        // The device number comes from the login user, not from the response; every other text is
        // read from res.apipateo.body.
        numTV.setText("设备号码："+UserModule.getInstance().loginResponse.user.obdId);

        // A versionName of "1" selects the care edition title; any other value selects the
        // personal edition.
        if (res.apipateo.body.versionName.equals("1")) {
            titleTV.setText("WindLink (关爱版)");
        } else {
            titleTV.setText("WindLink (个人版)");
        }
        timeTV.setText("套餐时间："+res.apipateo.body.availableStartTime+"~"+res.apipateo.body.availableEndTime);

        // A deviceStatus of "1" sets BINDING with the bind prompt, and "2" sets BINDED with the
        // unbind prompt. Any other value leaves bindStatus and the label as they were, and "2"
        // records the analytics event every time this runs.
        if("1".equals(res.apipateo.body.deviceStatus)){
            statusTV.setText("未激活");
            HardwareModule.getInstance().bindStatus = BindStatus.BINDING;
            label3.setText(getResources().getString(R.string.hardware_str_bang));
        }else if("2".equals(res.apipateo.body.deviceStatus)){
            statusTV.setText("已激活");
            MobclickAgent.onEvent(getApplicationContext(), "onBindSuccess");// 激活成功
            HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
            label3.setText(getResources().getString(R.string.hardware_str_unbang));
        }
        //设备连接状态图标
        if("0".equals(res.apipateo.body.devicePlugStatus)){
            Drawable drawable = getResources().getDrawable(R.drawable.my_device_connect_dis);
            // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws nothing without them; the drawable's minimum size is used.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            deviceState.setCompoundDrawables(null,drawable,null,null);

        }else if("1".equals(res.apipateo.body.devicePlugStatus)){
            // "0" and "1" both show the disconnected icon and only "2" shows the connected one;
            // any other value keeps the icon currently shown.
            Drawable drawable = getResources().getDrawable(R.drawable.my_device_connect_dis);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            deviceState.setCompoundDrawables(null,drawable,null,null);
        }else if("2".equals(res.apipateo.body.devicePlugStatus)){
            Drawable drawable = getResources().getDrawable(R.drawable.my_device_connect_ok);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            deviceState.setCompoundDrawables(null,drawable,null,null);
        }



    }
}
