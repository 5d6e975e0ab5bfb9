/*
 * Hosts the main screen inside a sliding menu, with a left and a right menu fragment around a
 * content fragment, and ties navigation to the signed-in user's state held in UserModule. On each
 * resume it reads the user's bindStatus: an empty value triggers a server refresh of the user
 * info, and "0" opens the registration flow at step 3. Listeners registered in initDatas react to
 * a device-bound event, a scan-to-write event and a scanned-serial event, which sends the serial
 * to an activation service. The back key first closes overlays inside the content fragment's
 * message detail, then stops the Bluetooth service and exits. The login response is saved into the
 * instance state and restored before views and listeners are built.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.LanvevikMobileApplication;
import com.milaria.obd.zhilianbao.ui.account.LoaddingActivity2;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.BluetoothOBDService;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWaitActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWriteOBDActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.request.GetUserMessageRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.GetUserMessageResponse;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.GetUserMessageService;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Expects UserModule.getInstance().loginResponse and its user to be non-null whenever it runs,
 * since onResume, getUserMessage and the event handlers read them without checks.
 */
public class HomeActivity2 extends SlidingFragmentActivity {

	/**
	 * Created fresh in initViews on every onCreate; the back-key checks read its
	 * messageDetailComp.
	 */
	ContentFragment2 mContentFragment2;
	LeftFragment mLeftFragment;
	RightFragment mRightFragment;

	ImageView mainPageBtn;
	ImageView calendarBtn;
	ImageView otherBtn;

	// 调用收藏地点
	private OnActivityResultForConsumeDetailCompListener activityResultForConsumeDetailCompListener = null;

	/**
	 * Only one listener is held: a later call replaces the earlier one, and passing null turns
	 * delivery off.
	 */
	public void setActivityResultForConsumeDetailCompListener(OnActivityResultForConsumeDetailCompListener activityResultForConsumeDetailCompListener) {
		this.activityResultForConsumeDetailCompListener = activityResultForConsumeDetailCompListener;
	}

	private static final int REQUEST_BLUETOOTH_OPEN = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the login before initViews and initDatas run, so fragments and listeners see
		// it; it pairs with onSaveInstanceState, which stores it under the same "login" key.
		if (savedInstanceState != null) {
			UserModule.getInstance().loginResponse = (LoginResponse) savedInstanceState.getSerializable("login");
		}

		initViews(savedInstanceState);

		initDatas();

	}

	@Override
	public void onResume() {
		super.onResume();
		checkVersion(false);

		Log.e("XXXX --- UserModule.getInstance().loginResponse.user.bindStatus: ", UserModule.getInstance().loginResponse.user.bindStatus);

		/*
		 * 绑定状态为空时重新获取用户信息，0为没有绑定
		 */
		if ("".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			getUserMessage();
		} else if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			// 未绑定
			Intent intent = new Intent(HomeActivity2.this, RegisterActivity.class);
			// Uses the same key_step value of 3 that getUserMessage sends when the refreshed
			// status is still unbound.
			intent.putExtra("key_step", 3);
			pushActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Lg.print("onActivityResult1");
		// Only a RESULT_OK result with request code 10086 reaches the listener, with its
		// "key_result" extra cast to PoiInfoSerializable; other codes and canceled results are
		// dropped.
		if (resultCode == Activity.RESULT_OK) {
			Lg.print("onActivityResult2");
			if (requestCode == 10086) {
				if (activityResultForConsumeDetailCompListener != null) {
					Lg.print("onActivityResult3");
					activityResultForConsumeDetailCompListener.onActivityResult((PoiInfoSerializable) data.getSerializableExtra("key_result"));
				}

			}
		}
	}

	private void initDatas() {

		// 绑定设备成功刷新数据
		addBasicEventListener("update_get_user_msg", new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				Lg.print("js-homeActivity.initDatas.obdid=" + UserModule.getInstance().loginResponse.user.obdId);
				if (isFinishing()) {
					return;
				}
				getUserMessage();
			}
		});

		addBasicEventListener(BasicEvent.ZXING_WRITE, new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				if (isFinishing()) {
					return;
				}
				Intent intent = HardwareWriteOBDActivity.requestIntent(HomeActivity2.this, 0);
				pushActivity(intent);
			}
		});
		addBasicEventListener(BasicEvent.ZXING_RESULT, new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				if (isFinishing()) {
					return;
				}
				displayProgressBar();
				// Stores the scanned text as the OBD serial in HardwareModule and also sends it,
				// with the session token, in the activation request.
				HardwareModule.getInstance().obdSN = event.getData().toString();
				ActivatObdRequest request = new ActivatObdRequest(UserModule.getInstance().loginResponse.token, event.getData().toString());
				async(new IBasicAsyncTask() {

					@Override
					public void callback(Object obj) {
						// Hidden before any check, so the progress bar goes away on null and
						// failed responses too.
						hiddenProgressBar();
						if (obj == null) {
							return;
						}
						ActivatObdResponse response = (ActivatObdResponse) obj;
						// Returns early when validationUser rejects the code; only "000" counts as
						// success, and any other code shows the server's errorMsg.
						if (!validationUser(response.returnCode)) {
							return;
						}
						if (response.returnCode.equals("000")) {
							UserModule.getInstance().versionNum = response.versionNum;
							pushActivity(HardwareWaitActivity.class, true);

						} else {
							toast(response.errorMsg);
						}
					}

				}, request, new ActivatObdService());
			}
		});
	}

	/**
	 * The left fragment is reused from the fragment manager on recreation, while the content and
	 * right fragments are replaced with new instances each time.
	 */
	private void initViews(Bundle savedInstanceState) {

		setBehindContentView(R.layout.activity_home_menu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mLeftFragment = new LeftFragment();
			t.replace(R.id.menu_frame, mLeftFragment);
			t.commit();
		} else {
			mLeftFragment = (LeftFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Must come before the shadeView lookup, because context_shade is found in this content
		// layout.
		setContentView(R.layout.activity_home_content_frame);
		shadeView = findViewById(R.id.context_shade);

		mContentFragment2 = new ContentFragment2();

		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContentFragment2).commit();

		// 右侧菜单
		sm.setSecondaryMenu(R.layout.activity_home_menu_frame_two);
		sm.setSecondaryShadowDrawable(R.drawable.shadowright);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.menu_frame_two, new RightFragment()).commit();

	}

	private View shadeView;

	public void displayShade() {
		shadeView.setVisibility(View.VISIBLE);
	}

	public void hiddenShade() {
		shadeView.setVisibility(View.GONE);
	}

	public void showLeftView() {
		getSlidingMenu().showMenu(true);
	}

	public void showRighttView() {
		getSlidingMenu().showSecondaryMenu(true);
	}

	/**
	 * Only turns off the swipe gesture: showLeftView and showRighttView still open the menus
	 * directly, and ShowLeftAndRightMenu restores the margin mode set in initViews.
	 */
	public void hiddeLeftAndRightMenu() {
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	public void ShowLeftAndRightMenu() {
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserMessage() {
		Lg.print("js-homeActivity.getUserMessage.obdid=" + UserModule.getInstance().loginResponse.user.obdId);
		GetUserMessageRequest request = new GetUserMessageRequest(UserModule.getInstance().loginResponse.token);
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				// A null result is treated as a failed request and only shows a toast.
				if (obj == null) {
					toast("网络不行啊");
					return;
				}

				GetUserMessageResponse response = (GetUserMessageResponse) obj;
				if (!validationUser(response.returnCode)) {
					return;
				}
				if (response.returnCode.equals("000")) {
					// After the copy into the login response, bindStatus is checked again, so an
					// account that is still unbound goes to registration step 3; refresh_headView
					// is then dispatched to whatever listens for it.
					UserModule.getInstance().syncResPonseFromGetUserMessageResponse(response);
					/**
					 * 是否绑定 0为没有绑定
					 */

					if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
						Intent intent = new Intent(HomeActivity2.this, RegisterActivity.class);
						intent.putExtra("key_step", 3);
						pushActivity(intent);
					}
					Lg.print("js-homeActivity.getUserMessage.obdid=" + UserModule.getInstance().loginResponse.user.obdId);
					BasicEventDispatcher.dispatcher(new BasicEvent("refresh_headView"));
				}

			}
		}, request, new GetUserMessageService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void exitAppWithToast() {
		// Logout cleanup: destroys the location helper, clears home_display_time, resets isFirstIn
		// to true and marks the application logged out, then hands over to the superclass.
		BaiduMapLocationHelper.getLocationInstance().destory();

		// 当登出的时候 清楚存储的弹框时间

		CacheUtil.clear("home_display_time");
		BasicApplication.mPref.edit().putBoolean("isFirstIn", true).commit();
		Lg.print("onViewCreated", "isFirstIn2=" + BasicApplication.mPref.getBoolean("isFirstIn", true));
		((LanvevikMobileApplication) getApplication()).setLogin(false);

		super.exitAppWithToast();
	}

	public void exitAppAddGotoLogin() {
		// 当登出的时候 清楚存储的弹框时间
		CacheUtil.clear("home_display_time");
		BasicApplication.mPref.edit().putBoolean("isFirstIn", true).commit();
		((LanvevikMobileApplication) getApplication()).setLogin(false);
		// Stores 100 permanently under user_agreement_confirmed, then opens LoaddingActivity2.
		CacheUtil.saveForeverObject("user_agreement_confirmed", 100);
		pushActivity(LoaddingActivity2.class, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so the login is part of the saved bundle that onCreate reads back.
		outState.putSerializable("login", UserModule.getInstance().loginResponse);
		super.onSaveInstanceState(outState);
	}

	private long _firstTime = 0;

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back is handled in layers: a loading progress bar first, then the feedback view,
			// then the message detail; only when none of these is showing does it stop the
			// Bluetooth service and call exitApp.
			if (vedifyFeedbackViewLoading()) {
				mContentFragment2.messageDetailComp.hiddenProgressBar();
			} else if (vedifyFeedbackView()) {
				mContentFragment2.messageDetailComp.detailFeedbackComp.hiddeView();
			} else if (vedifyMsgDetailView()) {
				mContentFragment2.messageDetailComp.hiddenAuto();
			} else {
				stopService(new Intent(HomeActivity2.this, BluetoothOBDService.class));
				long currentTime = System.currentTimeMillis();
				if ((currentTime - _firstTime) > 2000) {
					_firstTime = currentTime;
				}
				exitApp();
			}

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 验证反馈页面是否处于加载中
	 * 
	 * @return
	 */
	private boolean vedifyFeedbackViewLoading() {
		return mContentFragment2.messageDetailComp != null && mContentFragment2.messageDetailComp.isDisplayProgressBar();
	}

	/**
	 * 验证反馈页面是否显示
	 * 
	 * @return
	 */
	private boolean vedifyFeedbackView() {
		// Checks both levels for null, since detailFeedbackComp may be absent even when
		// messageDetailComp exists.
		return mContentFragment2.messageDetailComp != null && mContentFragment2.messageDetailComp.detailFeedbackComp != null && mContentFragment2.messageDetailComp.detailFeedbackComp.isShow();
	}

	/**
	 * 验证消息详情是否显示
	 * 
	 * @return
	 */
	private boolean vedifyMsgDetailView() {
		return mContentFragment2.messageDetailComp != null && mContentFragment2.messageDetailComp.isMessageDetailDisplay();
	}

	/**
	 * 界面显示dialog提示,选定是清楚本地存储的登录信息就可以跳到登录界面
	 */
	public void exitAppWithDialog() {
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
		customBuilder.setMessage("确认退出吗？");
		customBuilder.setTitle("提示");
		customBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clears the stored user and swaps in an empty LoginResponse so later reads don't
				// see the old token, stops the Bluetooth service, then runs the logout-and-login
				// path.
				clearDefaultUser();
				UserModule.getInstance().loginResponse = new LoginResponse();
				stopService(new Intent(HomeActivity2.this, BluetoothOBDService.class));
				exitAppAddGotoLogin();
			}
		});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		customBuilder.create().show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		Lg.print("HomeActivity2", "销毁");
		// Cancels the GPS refresh task only if one exists, and stops the Bluetooth service so it
		// doesn't outlive the activity.
		if (refershCarGPSRunnable != null) {
			refershCarGPSRunnable.cancel();
		}
		stopService(new Intent(HomeActivity2.this, BluetoothOBDService.class));
		super.onDestroy();
	}

	/**
	 * 调用收藏地点
	 */
	public interface OnActivityResultForConsumeDetailCompListener {

		/**
		 * Receives the place picked through request code 10086.
		 */
		void onActivityResult(PoiInfoSerializable item);
	}
}
