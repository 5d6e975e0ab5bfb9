/*
 * Shows the user's devices in a ViewPager whose first page is an OBD fragment. A second, Cheji
 * fragment is added only when the user record holds a non-empty iviId. initComp adds the first
 * page and requests device info. The callback stores iviId and sends message 101 to mHandler,
 * which adds the second page and its dots if needed and only then builds the adapter. The bottom
 * label acts on the current page: it unbinds the OBD through DelUserObdService, unbinds the Cheji
 * through IvibindunbindService, or opens the device list. Bind states live in the shared
 * HardwareModule singleton, and onGetData rewrites the label from them.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.GetDeviceInfoRequest;
import com.lanvevik.service.request.IvibindunbindRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.DelUserObdResponse;
import com.lanvevik.service.response.GetDeviceInfoResponse;
import com.lanvevik.service.response.IvibindunbindResponse;
import com.lanvevik.service.service.DelUserObdService;
import com.lanvevik.service.service.GetDeviceInfoService;
import com.lanvevik.service.service.IvibindunbindService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HardwareVersion2Activity extends LanvevikActivity implements HardWareVersion2OBDFragment.onGetAsyncData {

	private FramentPagerAdapter pagerAdapter;
	/**
	 * Pages backing the adapter. Index 0 is the OBD fragment and index 1, when present, the Cheji
	 * fragment; the dots, the label handler and delCheji all rely on this order.
	 */
	List<LanvevikFragment> framents = new ArrayList<LanvevikFragment>();
	/**
	 * Serves both as the event name listened for and as the event data that triggers adding the
	 * Cheji page.
	 */
	public static final String BASIC_EVENT_NAME = "event_name";
	private ViewPager viewpager;
	private TextView label3;
	private LinearLayout points;
	/**
	 * Written only by onPageSelected. It starts at 0, so the label acts on the OBD page until the
	 * user swipes.
	 */
	private int currentPageIndex = 0;// 当前显示Fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hardware_version2);
		initTitleBar();
	}

	public void initTitleBar() {
		setTitle("我的智联宝");
		// The right button is hidden here while its icon is set to the add drawable. Its click
		// handler in initListener opens HardwareListActivity.
		navigationBar.rightBtn.setVisibility(View.GONE);
		Drawable d = getResources().getDrawable(R.drawable.hardwareversion_titlebar_add);
		navigationBar.setRightIcon(null, null, d, null);
	}

	@Override
	protected void initComp() {
		label3 = (TextView) findViewById(R.id.hardware_label_bottom);
		viewpager = (ViewPager) findViewById(R.id.hardware_viewpage);
		points = (LinearLayout) findViewById(R.id.hardware_viewpage_points);
		framents.add(new HardWareVersion2OBDFragment());
		// No adapter is set here; mHandler sets it once the device-info callback sends message
		// 101, so the pager stays empty until then.
		asyncGetDeviceInfo();

	}

	private void asyncGetDeviceInfo() {
		displayProgressBar();
		GetDeviceInfoRequest u = new GetDeviceInfoRequest();
		u.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				if (result == null) {
					// Message 101 is sent even for a null result. The pager is still built, with
					// only the OBD page, and the progress bar is hidden.
					mHandler.sendEmptyMessage(101);
					return;
				}
				GetDeviceInfoResponse response = (GetDeviceInfoResponse) result;
				Lg.printJson(response);
				// The server's iviId goes into the shared user record, and mHandler reads it back
				// from there to decide whether a second page is needed.
				UserModule.getInstance().loginResponse.user.iviId = response.apipateo.body.iviId;
				mHandler.sendEmptyMessage(101);
			}
		}, u, new GetDeviceInfoService());
	}

	/**
	 * Created with the looper of the thread constructing the activity, so adapter and view work
	 * runs there rather than inside the async callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				// Example: iviId "abc" gives two pages and two dots. An empty or null iviId gives
				// one page and no dots.
				if (!TextUtils.isEmpty(UserModule.getInstance().loginResponse.user.iviId)) {
					framents.add(new HardWareVersion2ChejiFragment());
					HardwareModule.getInstance().chejiBindStatus = BindStatus.BINDED;
					initPoints();
				}
				// Built after the optional add, so getCount returns the final page count on the
				// first layout.
				pagerAdapter = new FramentPagerAdapter(getSupportFragmentManager());
				viewpager.setAdapter(pagerAdapter);
				viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
				hiddenProgressBar();
			}
		};
	};

	/**
	 * Appends one dot per page currently in framents to the points layout, the first drawn
	 * selected and the rest unselected. Each dot is 10dp square with 5dp padding and margins,
	 * converted by dip2px.
	 */
	public void initPoints() {
		for (int i = 0; i < framents.size(); i++) {
			TextView tv = new TextView(this);
			if (i == 0) {
				tv.setBackgroundResource(R.drawable.hardwarever_pager_point_select);
			} else {
				tv.setBackgroundResource(R.drawable.hardwarever_pager_point_unselect);
			}
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(dip2px(10), dip2px(10));
			tv.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
			pa.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
			points.addView(tv, pa);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			Lg.print(position);
			currentPageIndex = position;
			// Dots are repainted only while the OBD status is BINDED and only for pages 0 and 1.
			// Child indexes 0 and 1 are read, so two dots are expected at that point.
			if (HardwareModule.getInstance().bindStatus == BindStatus.BINDED) {
				switch (currentPageIndex) {
				case 0:
					points.getChildAt(0).setBackgroundResource(R.drawable.hardwarever_pager_point_select);
					points.getChildAt(1).setBackgroundResource(R.drawable.hardwarever_pager_point_unselect);
					break;
				case 1:
					points.getChildAt(1).setBackgroundResource(R.drawable.hardwarever_pager_point_select);
					points.getChildAt(0).setBackgroundResource(R.drawable.hardwarever_pager_point_unselect);
					break;
				}
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	class FramentPagerAdapter extends FragmentStatePagerAdapter {

		public FramentPagerAdapter(FragmentManager fm) {
			super(fm);
			Lg.print("TripPagerAdapter.size=" + framents.size());
		}

		@Override
		public Fragment getItem(int arg0) {
			return framents.get(arg0);
		}

		@Override
		public int getCount() {
			return framents.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate its pages on each
			// notifyDataSetChanged. This is what lets adding or removing the Cheji fragment show
			// up.
			return POSITION_NONE;
		}

	}

	@Override
	protected void initListener() {
		addBasicEventListener(BASIC_EVENT_NAME, new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				Lg.print("HardwareVersion2-", "BasicEvent:" + event.getName());
				// Only events whose data equals BASIC_EVENT_NAME add the Cheji page. pagerAdapter
				// must already exist, meaning the device-info callback has already run.
				if (event.getData().equals(BASIC_EVENT_NAME)) {
					framents.add(new HardWareVersion2ChejiFragment());
					pagerAdapter.notifyDataSetChanged();
					initPoints();
				}
			}
		});

		label3.setClickable(false);
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(HardwareListActivity.class);
			}
		});
		label3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked in order: unbind the page's device if it is BINDED; report activation in
				// progress if the OBD is BINDING; otherwise open the device list when the OBD is
				// UNBIND or the Cheji is not BINDED. If none match, the click does nothing.
				if (currentPageIndex == 0 && HardwareModule.getInstance().bindStatus == BindStatus.BINDED) {
					unbindUser();
				} else if (currentPageIndex == 1 && HardwareModule.getInstance().chejiBindStatus == BindStatus.BINDED) {
					unbindUser();
				} else if (HardwareModule.getInstance().bindStatus == BindStatus.BINDING) {
					toast("正在激活中");
				} else if (HardwareModule.getInstance().bindStatus == BindStatus.UNBIND || HardwareModule.getInstance().chejiBindStatus != BindStatus.BINDED) {
					pushActivity(HardwareListActivity.class);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 coming back as RESULT_CANCELED opens HardwareWriteOBDActivity. Other
		// results get only the superclass handling.
		if (requestCode == 5 && resultCode == RESULT_CANCELED) {
			pushActivity(HardwareWriteOBDActivity.class);
		}
	}
	private void unbindUser() {
		showDialog("", "确定解除绑定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// currentPageIndex is read when the user confirms, choosing the OBD unbind for
				// page 0 and the Cheji unbind for page 1.
				switch (currentPageIndex) {
				case 0:
					asyncDelUserObd();
					break;
				case 1:
					delCheji();
					break;
				}
			}
		}, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});
	}

	private void asyncDelUserObd() {
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				DelUserObdResponse response = (DelUserObdResponse) result;
				// validationUser sees the return code first, and a false result ends the callback
				// with no toast.
				if (!validationUser(response.returnCode))
					return;
				if (response.returnCode.equals("000")) {
					toast("解绑成功");
					// On success the interface cache is cleared and both the module state and the
					// user record's bindStatus ("0") are set to unbound. Two events then tell
					// listening screens to refresh before this screen is popped.
					CacheUtil.clearInterfaceCache();
					MobclickAgent.onEvent(application, "onBindFail");
					HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
					UserModule.getInstance().loginResponse.user.bindStatus = "0";
					Lg.print("js-解绑成功.update_get_user_msg");
					BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
					BasicEventDispatcher.dispatcher(new BasicEvent("update_hardware_status"));
					popActivity();
				} else {
					toast(response.errorMsg);
				}
			}
		}, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new DelUserObdService());
	}

	@Override
	public void onGetData() {
		// Maps the current page's status to the label: BINDED gives the unbind string, BINDING the
		// in-progress string, and anything else the bind string. Page indexes other than 0 and 1
		// leave the label unchanged.
		switch (currentPageIndex) {
		case 0:
			if (HardwareModule.getInstance().bindStatus == BindStatus.BINDED) {
				label3.setText(getResources().getString(R.string.hardware_str_unbang));
			} else if (HardwareModule.getInstance().bindStatus == BindStatus.BINDING) {
				label3.setText(getResources().getString(R.string.hardware_str_banging));
			} else {
				label3.setText(getResources().getString(R.string.hardware_str_bang));
			}
			break;
		case 1:
			if (HardwareModule.getInstance().chejiBindStatus == BindStatus.BINDED) {
				label3.setText(getResources().getString(R.string.hardware_str_unbang));
			} else if (HardwareModule.getInstance().chejiBindStatus == BindStatus.BINDING) {
				label3.setText(getResources().getString(R.string.hardware_str_banging));
			} else {
				label3.setText(getResources().getString(R.string.hardware_str_bang));
			}
			break;
		}
	}

	private void delCheji() {
		final IvibindunbindRequest r = new IvibindunbindRequest();
		r.ivi_id = UserModule.getInstance().loginResponse.user.iviId;
		r.operation = "unbind";
		r.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("请求异常");
					return;
				}
				IvibindunbindResponse response = (IvibindunbindResponse) result;
				// Success here is head code "10000", unlike the "000" returnCode used by the OBD
				// services.
				if (response.apipateo.head.code.equals("10000")) {
					toast("解除绑定");
					HardwareModule.getInstance().chejiBindStatus = BindStatus.UNBIND;
					// Clears the stored ids, removes index 1 from the page list and removes all
					// dots, leaving only the OBD page and no indicator.
					UserModule.getInstance().loginResponse.user.iviId = "";
					HardwareModule.getInstance().chejiId = "";
					framents.remove(1);
					pagerAdapter.notifyDataSetChanged();
					points.removeAllViews();
				} else {
					Lg.print("errorMsg:  " + response.errorMsg);
					toast(response.errorMsg);
				}
			}
		}, r, new IvibindunbindService());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		// Empties the page list before the superclass teardown runs.
		framents.clear();
		super.onDestroy();
	}
}
