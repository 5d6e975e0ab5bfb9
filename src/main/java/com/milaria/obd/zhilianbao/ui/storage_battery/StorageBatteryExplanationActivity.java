/*
 * Explains battery life and lets the user record it. The bottom button opens a month picker. A
 * confirmed month that is not after the current month is sent as yyyy-MM through
 * UpdateBatteryLifeService, and the activity closes once the request returns a result.
 */
package com.milaria.obd.zhilianbao.ui.storage_battery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.storage_battery.widget.ChooseStorageBatteryDateView;
import com.lanvevik.service.request.UpdateBatteryLifeRequest;
import com.lanvevik.service.service.UpdateBatteryLifeService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StorageBatteryExplanationActivity extends LanvevikActivity implements View.OnClickListener, ChooseStorageBatteryDateView.OnChooseListener {
	private TextView bottomButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storage_battery_explanation_activity);
		navigationBar.setTitle("电瓶寿命那些事儿");
	}

	@Override
	protected void initComp() {
		super.initComp();
		bottomButton = (TextView) findViewById(R.id.bottom_button);
		bottomButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_button: // 记录电瓶寿命
			Lg.print("XXX", "111");
			final ChooseStorageBatteryDateView datePicker = new ChooseStorageBatteryDateView(this);
			Lg.print("XXX", "222 --- datePicker: " + false);
			// Measures with a large width and a large height bound so that getMeasuredHeight gives
			// the height of the modal.
			datePicker.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
			Lg.print("XXX", "333");
			setModeFramentClickOutside(false);
			Lg.print("XXX", "444");
			pushModalView(datePicker, datePicker.getMeasuredHeight());
			Lg.print("XXX", "555");
			datePicker.setOnChooseListener(this);
			Lg.print("XXX", "666");
			break;
		}
	}

	private void submit(long timeMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		UpdateBatteryLifeRequest request = new UpdateBatteryLifeRequest(UserModule.getInstance().loginResponse.token, format.format(new Date(timeMillis)));
		displayProgressBar();
		async(new IBasicAsyncTask() {
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					toast("提交失败，请检查网络");
					return;
				}
				// Closing returns to the caller. StorageBatteryActivity, for example, re-requests
				// its data in onStart.
				popActivity();
			}
		}, request, new UpdateBatteryLifeService());
	}

	@Override
	public void onChooseListener(boolean isConfirmed, long timeMillis) {
		// A cancelled picker also reaches the else branch and shows the "invalid time" toast.
		if (isConfirmed && dateIsValid(timeMillis)) {
			submit(timeMillis);
		} else {
			toast("无效的时间");
		}
		popModalView();
	}

	/**
	 * Compares month starts: a month before the current one passes, and a later month fails.
	 */
	private boolean dateIsValid(long timeMillis) {
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM");
		// Called only for its effect: format sets format2's calendar to the given time, which
		// getCalendar then returns.
		format2.format(new Date(timeMillis));
		Calendar c1 = format2.getCalendar();
		// Moves both calendars to the first of their month so days within the month do not affect
		// the result.
		c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), 1);
		Calendar c2 = Calendar.getInstance();
		c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), 1);
		return c1.compareTo(c2) <= 0;
	}
}
