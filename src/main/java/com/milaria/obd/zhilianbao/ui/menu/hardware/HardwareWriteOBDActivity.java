/*
 * Lets the user type a device number by hand and sends it to the server, either to activate an OBD
 * device (type 0) or to bind a vehicle unit (type 1), chosen by the int extra passed through
 * requestIntent. The submit button runs activateTheDevice, which rejects empty input and then
 * branches on scan_type. The vehicle unit path sends one bind request and closes the page on
 * success. The OBD path sends an activation request; on success it starts a second query for the
 * user's bind state, and that result decides whether to open the home page or the waiting page.
 * Results are written to the shared HardwareModule and UserModule singletons.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.request.IvibindunbindRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.IvibindunbindResponse;
import com.lanvevik.service.response.UserAuthStateResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.IvibindunbindService;
import com.lanvevik.service.service.UserAuthStateService;

/**
 * 手动输入设备号，向服务器发送请求，激活OBD设备或绑定车机
 * 
 */
public class HardwareWriteOBDActivity extends LanvevikActivity {

	/**
	 * 启动的Intent传入值, 0为OBD设备, 1为车机
	 */
	public static final String TYPE = "scan_type";
	// 输入框
	private EditText inputEt;
	// 上方图片
	private ImageView hardware_write_img;
	// 清空按钮
	private View clearBtn;
	// 异步请求Task
	private BasicAsyncTask task;
	// 输入类型
	private int scan_type = -1;

	/** Activity跳转Intent获取 */
	public static Intent requestIntent(Context context, int seletedItem) {
		// For example, requestIntent(ctx, 1) puts 1 under "scan_type", so the page opens in
		// vehicle unit mode with the 16-character check.
		Lg.print("selectedItem1.requestIntent=" + seletedItem);
		Intent i = new Intent();
		i.setClass(context, HardwareWriteOBDActivity.class);
		i.putExtra(TYPE, seletedItem);
		return i;
	}

	/** 读取Intent */
	private void readIntent(Intent intent) {
		// If the extra is missing, scan_type is -1, so initData and activateTheDevice match no
		// case.
		scan_type = intent.getIntExtra(TYPE, -1);
		Lg.print("selectedItem1=" + scan_type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 在super.onCreate之前读取Intent
		readIntent(getIntent());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware_write_obd);
		setTitle("手动输入");
		navigationBar.rightBtn.setText("提交");
		navigationBar.displayButtons();
		navigationBar.leftBtn.setText("返回");
	}

	@Override
	protected void initComp() {
		inputEt = (EditText) findViewById(R.id.hardware_write_input_et);
		hardware_write_img = (ImageView) findViewById(R.id.hardware_write_img);
		clearBtn = findViewById(R.id.hardware_write_edit_clear_iv);
		setEditViewClearButton(inputEt, clearBtn);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 激活设备
				activateTheDevice();
			}
		});
	}

	@Override
	protected void initData() {
		// Only 0 and 1 change the hint and picture; any other value keeps the layout's defaults.
		switch (scan_type) {
		case 0:
			inputEt.setHint(getResources().getString(R.string.hardware_write_hint20));
			hardware_write_img.setImageDrawable(getResources().getDrawable(R.drawable.hardware_write_img));
			break;

		case 1:
			inputEt.setHint(getResources().getString(R.string.hardware_write_hint16));
			hardware_write_img.setImageDrawable(getResources().getDrawable(R.drawable.hardware_write_img2));
			break;
		default:
	}

	}
	
	/**
	 * 判断输入设备号是否为空，并按类型激活设备
	 */
	public void activateTheDevice() {
		if (isEmpty(inputEt)) {
			toast("输入设备号为空");
			return;
		}
		// After the empty check, a scan_type other than 0 or 1 sends no request.
		switch (scan_type) {
			case 0:
				activateTheOBD();
				break;
			case 1:
				activateTheCheji();
				break;
		}
	}

	private void activateTheCheji() {
		final String inputStr = inputEt.getText().toString();
		// The length is checked on the untrimmed text, so 15 characters, or 16 plus a trailing
		// space, are rejected.
		if (inputStr.length() != 16) {
			toast("设备号长度有误");
			return;
		}
		// The number is stored before the request so that the success callback can copy it into
		// user.iviId.
		HardwareModule.getInstance().chejiId = inputStr;
		final IvibindunbindRequest request = new IvibindunbindRequest();
		request.ivi_id = inputStr;
		request.operation = "bind";
		// Needs an existing login response; the token is read from it without a null check.
		request.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("请求异常");
					return;
				}
				IvibindunbindResponse res = (IvibindunbindResponse) result;
				// "10000" marks success; any other code shows the server's head message.
				if (res.apipateo.head.code.equals("10000")) {
					toast("绑定成功");
					HardwareModule.getInstance().chejiBindStatus = BindStatus.BINDED;
					UserModule.getInstance().loginResponse.user.iviId = HardwareModule.getInstance().chejiId;
					// Notifies listeners with an event whose name and data are both "event_name",
					// then closes this page.
					BasicEvent e = new BasicEvent("event_name");
					e.setData("event_name");
					BasicEventDispatcher.dispatcher(e);
					popActivity();
				} else {
					Lg.print("errorMsg:  " + res.errorMsg);
					toast(res.apipateo.head.msg);
				}
			}
		}, request, new IvibindunbindService());

	}

	/** 激活OBD硬件 */
	public void activateTheOBD() {
		// The trimmed text is both stored as obdSN and sent; unlike the vehicle unit path, its
		// length is not checked.
		HardwareModule.getInstance().obdSN = inputEt.getText().toString().trim();
		ActivatObdRequest request = new ActivatObdRequest(UserModule.getInstance().loginResponse.token, inputEt.getText().toString().trim());
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// On success the progress bar stays visible until asyncUserAuthState hides it.
				if (result == null) {
					hiddenProgressBar();
					return;
				}
				ActivatObdResponse res = (ActivatObdResponse) result;
				// When validationUser returns false, the callback stops here and leaves any
				// handling to validationUser.
				if (!validationUser(res.returnCode)) {
					hiddenProgressBar();
					return;
				}
				// On "000" the progress bar stays shown and the bind state query runs next.
				if (res.returnCode.equals("000")) {
					UserModule.getInstance().versionNum = res.versionNum;

					asyncUserAuthState();
				} else {
					hiddenProgressBar();
					toast(res.errorMsg);
				}
			}
		}, request, new ActivatObdService());
	}

	/**
	 * 异步查询用户的绑定状态
	 */
	private void asyncUserAuthState() {
		// Cancels an earlier query still held in task, so only the newest one is kept there.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		task = new BasicAsyncTask(new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new UserAuthStateService(), CacheType.DEFAULT_NET,
				new IBasicAsyncTask() {
					@Override
					public void callback(Object result) {
						hiddenProgressBar();
						if (result == null) {
							return;
						}
						UserAuthStateResponse res = (UserAuthStateResponse) result;
						// On "000" the module's bindStatus is set to BINDED, whatever
						// res.bindStatus holds.
						if (res.returnCode.equals("000")) {


							HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
							Lg.print("上线bug，绑定，已激活:" + UserModule.getInstance().loginResponse.user.obdId + "s:"
									+ UserModule.getInstance().loginResponse.user.bindStatus);
							// "2" marks the user as bound and opens the home page; any other value
							// sets "1" and opens the waiting page.
							if (res.bindStatus.equals("2")) {
								UserModule.getInstance().loginResponse.user.bindStatus = "2";
								BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
								toast("绑定成功");
								pushActivity(HomeActivity2.class);

							} else {
								UserModule.getInstance().loginResponse.user.bindStatus = "1";
								pushActivity(HardwareWaitActivity.class, true);
							}
						} else {
							toast(res.errorMsg);
						}
					}
				});
		task.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a bind state query that is still pending when the page is destroyed.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
	}

}
