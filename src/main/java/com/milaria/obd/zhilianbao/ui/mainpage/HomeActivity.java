/*
 * Runs the main three-tab screen, swapping a message, programme or other fragment into one
 * container and restyling the tab buttons to match. On creation it starts a background GPS refresh
 * runnable and location updates, sets the push alias and records the current task id. Listeners
 * added in onStart handle requests to reload user info and scanner events. A scan result is sent
 * as an OBD serial for activation, and success opens the hardware wait screen. Most requests read
 * the token from the login response held in UserModule, so that response is saved to the instance
 * bundle under "login" and restored from it.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.RefershCarGPSRunnable;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWaitActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWriteOBDActivity;
import com.milaria.obd.zhilianbao.ui.programme.ProgrammeFragment;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.request.GetUserMessageRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.GetUserMessageResponse;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.GetUserMessageService;

import java.util.Set;

public class HomeActivity extends LanvevikActivity implements View.OnClickListener {

	ImageView mainPageBtn;
	ImageView calendarBtn;
	ImageView otherBtn;
	
	MessageFragment mMessageFragment;
	ProgrammeFragment mProgrammeFragment;
	OtherFragment mOtherFragment;
	private RefershCarGPSRunnable refershCarGPSRunnable;
	/**
	 * 0 is the message tab, 1 the programme tab and 2 the other tab. onClick compares against it
	 * so tapping the visible tab does nothing.
	 */
	private int currentTab = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout and initDatas run, so code that runs after a recreation sees
		// the login saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			UserModule.getInstance().loginResponse = (LoginResponse) savedInstanceState.getSerializable("login");
		}
		setContentView(R.layout.activity_mainpage);
		initViews();
		initDatas();
		initJPush();
	}

	@Override
	protected void onStart() {
		super.onStart();
		addBasicEventListener("update_get_user_msg", new BasicEventDispatcher.IBasicListener() {
			public void handleEvent(BasicEvent event) {
				// Each handler returns early once the activity is finishing, so a closing screen
				// starts no request or navigation.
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
				Intent intent = new Intent(HomeActivity.this, HardwareWriteOBDActivity.class);
				pushActivity(intent);
			}
		});
		addBasicEventListener(BasicEvent.ZXING_RESULT, new BasicEventDispatcher.IBasicListener() {

			public void handleEvent(BasicEvent event) {
				if (isFinishing()) {
					return;
				}
				displayProgressBar();
				// The scanned text is stored as obdSN before the request is sent, so it stays set
				// even when activation fails. The same text becomes the serial in the request.
				HardwareModule.getInstance().obdSN = event.getData().toString();
				ActivatObdRequest request = new ActivatObdRequest(UserModule.getInstance().loginResponse.token, event.getData().toString());
				async(new IBasicAsyncTask() {

					public void callback(Object result) {
						hiddenProgressBar();
						if (result == null) {
							return;
						}
						ActivatObdResponse response=(ActivatObdResponse) result;
						// validationUser sees the return code first and can stop the callback.
						// After that, only "000" takes the success path: it stores versionNum and
						// pushes HardwareWaitActivity with true. Any other code shows errorMsg.
						if(!validationUser(response.returnCode)){
							return;
						}
						if (response.returnCode.equals("000")) {
							UserModule.getInstance().versionNum=response.versionNum;
							pushActivity(HardwareWaitActivity.class,true);
						} else {
							toast(response.errorMsg);
						}
					}
				}, request, new ActivatObdService());
			}
		});
	}
	
	private void initDatas() {
		// The runnable starts here and is cancelled in onDestroy, so it runs for as long as this
		// activity instance lives.
		refershCarGPSRunnable = new RefershCarGPSRunnable(HomeActivity.this);
		refershCarGPSRunnable.start();
		// 通过百度地图定位帮助类开始定位
		BaiduMapLocationHelper.getLocationInstance().requestLocationUpdates();
	}

	private void initViews() {
		setTitle("首页");
		navigationBar.hidden();
		mainPageBtn = (ImageView) findViewById(R.id.mainpage_one_img);
		calendarBtn = (ImageView) findViewById(R.id.mainpage_two_img);
		otherBtn = (ImageView) findViewById(R.id.mainpage_thr_img);
		mainPageBtn.setOnClickListener(this);
		calendarBtn.setOnClickListener(this);
		otherBtn.setOnClickListener(this);

		mMessageFragment = null;
		// Tab 0 is shown first with a new MessageFragment, and currentTab is set to match.
		mMessageFragment = new MessageFragment();
		currentTab = 0;
		fm.beginTransaction().replace(R.id.fragment_layout_one, mMessageFragment).commit();
	}

	/**
	 * Fetches user info with CacheType.DEFAULT_NET. On "000" the data is merged into UserModule's
	 * login response and a "refresh_headView" event is sent so listeners can redraw. A null result
	 * shows a toast, unlike the activation callback, which stays silent.
	 */
	public void getUserMessage() {
		Lg.print("obdid=" + UserModule.getInstance().loginResponse.user.obdId);
		GetUserMessageRequest request = new GetUserMessageRequest(UserModule.getInstance().loginResponse.token);
		async(new IBasicAsyncTask() {
			public void callback(Object result) {
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				GetUserMessageResponse response=(GetUserMessageResponse) result;
				if(!validationUser(response.returnCode)){
					return;
				}
				if (response.returnCode.equals("000")) {
					UserModule.getInstance().syncResPonseFromGetUserMessageResponse(response);
					Lg.print("obdid=" + UserModule.getInstance().loginResponse.user.obdId);
					BasicEventDispatcher.dispatcher(new BasicEvent("refresh_headView"));
				}
			}
		}, request, new GetUserMessageService(), CacheType.DEFAULT_NET);
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		refershCarGPSRunnable.cancel();
		super.onDestroy();
	}

	/**
	 * Each tab method sets the background and icon of all three buttons, so exactly one button
	 * looks selected after a switch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainpage_one_img:
			if (currentTab != 0) {
				onePageSelected();
			}
			break;
		case R.id.mainpage_two_img:
			if (currentTab != 1) {
				twoPageSelected(null);
			}
			break;
		case R.id.mainpage_thr_img:
			if (currentTab != 2) {
				thrPageSelected();
			}
			break;
		}
	}

	public void thrPageSelected() {
		mainPageBtn.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
		mainPageBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_message));
		calendarBtn.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
		calendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_calendar));
		otherBtn.setBackgroundColor(getResources().getColor(R.color.llighe_yellow));
		otherBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_buttons_selected));
		if (mOtherFragment == null) {
			mOtherFragment = new OtherFragment();
		}
		currentTab = 2;
		fm.beginTransaction().replace(R.id.fragment_layout_one, mOtherFragment).commit();
	}

	/**
	 * A non-null il_time is handed to showDtailByCalendar with 4 before the fragment goes into the
	 * container. The cached fragment instance is reused across switches; onClick always passes
	 * null.
	 */
	public void twoPageSelected(String il_time) {
		mainPageBtn.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
		mainPageBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_message));
		calendarBtn.setBackgroundColor(getResources().getColor(R.color.llighe_yellow));
		calendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_calendar_selected));
		otherBtn.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
		otherBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_buttons));
		if (mProgrammeFragment == null) {
			mProgrammeFragment = new ProgrammeFragment();
		}
		if (il_time != null) {
			mProgrammeFragment.showDtailByCalendar(il_time, 4);
		}
		currentTab = 1;
		fm.beginTransaction().replace(R.id.fragment_layout_one, mProgrammeFragment).commit();
	}

	public void onePageSelected() {
		mainPageBtn.setBackgroundColor(getResources().getColor(R.color.llighe_yellow));
		mainPageBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_message_selected));
		calendarBtn.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
		calendarBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_calendar));
		otherBtn.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
		otherBtn.setImageDrawable(getResources().getDrawable(R.drawable.mainpage_buttons));
		// Unlike the other two tabs, the message tab builds a new fragment every time, so its
		// earlier instance is not reused.
		mMessageFragment = new MessageFragment();
		currentTab = 0;
		fm.beginTransaction().replace(R.id.fragment_layout_one, mMessageFragment).commit();
	}

	private void initJPush() {
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
		}
		// The alias is the "deviceNum" preference, or "1-1" when it is missing. When the result is
		// 6002, setAlias is called once more with no callback, so a second outcome is neither
		// logged nor retried.
		JPushInterface.setAlias(getApplicationContext(), BasicApplication.mPref.getString("deviceNum","1-1"), new TagAliasCallback() {

			public void gotResult(int result, String alias, Set<String> tags) {
				Lg.print("HomeActivity","setAlias " + alias + ",result=" + result);
				if(result==6002){
					JPushInterface.setAlias(getApplicationContext(), BasicApplication.mPref.getString("deviceNum","1-1"),null);
				}
			}
		});
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The id of the first task returned by getRunningTasks is stored under the "currntTaskId"
		// preference.
		int currntTaskId = mActivityManager.getRunningTasks(2).get(0).id;
		Lg.print("currntTaskId=" + currntTaskId);
		BasicApplication.mPref.edit().putInt("currntTaskId", currntTaskId).commit();
	}

	@Override
	public void exitAppWithToast() {
		BaiduMapLocationHelper.getLocationInstance().destory();
		CacheUtil.clear("home_display_time");
		// isFirstIn is reset to true before exiting, and the log line reads it back. The cached
		// "home_display_time" is also cleared and location tracking is stopped.
		BasicApplication.mPref.edit().putBoolean("isFirstIn", true).commit();
		Lg.print("onViewCreated", "isFirstIn2="+ BasicApplication.mPref.getBoolean("isFirstIn", true));
		super.exitAppWithToast();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the singleton's login response so onCreate can put it back after the process is
		// recreated.
		outState.putSerializable("login", UserModule.getInstance().loginResponse);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the app through exitApp instead of only closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
		}
		return super.onKeyUp(keyCode, event);
	}
}
