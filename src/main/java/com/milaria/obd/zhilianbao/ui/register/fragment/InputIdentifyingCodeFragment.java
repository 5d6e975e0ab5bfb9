/*
 * Drives the verification-code step of registration. On creation it shows the phone number from
 * registerListener in the title and starts a 60-second countdown on the activity handler; while it
 * runs, the resend label is grey and cannot be clicked. Tapping the label after the countdown
 * calls the send-message service and restarts the countdown on success. The bottom button submits
 * the typed code for validation and advances the wizard on success. pauseTime lets onResume
 * subtract the time spent paused, since onPause removes the pending tick.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.request.SendMessageRequest;
import com.lanvevik.service.request.ValidPhoneCodeRequest;
import com.lanvevik.service.response.SendMessageResponse;
import com.lanvevik.service.response.ValidPhoneCodeResponse;
import com.lanvevik.service.service.SendMessageService;
import com.lanvevik.service.service.ValidPhoneCodeService;

public class InputIdentifyingCodeFragment extends RegisterFragment implements OnClickListener {

	View backButton;
	TextView titleView;
	TextView timeText;
	EditText indentifyingEditText;

	private long pauseTime;
	private long resumeTime;

	@Override
	protected int create() {
		return R.layout.input_identifying_code_fragment;
	}

	@Override
	protected void initComp() {
		super.initComp();
		indentifyingEditText = (EditText) findViewById(R.id.identifying_code);
		timeText = (TextView) findViewById(R.id.time_text);
		titleView = (TextView) findViewById(R.id.title);
		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		// Reports step (0, 2) only when a step listener has been set.
		if (requestStepListener != null)
			requestStepListener.requestStep(0, 2);
		titleView.setText(getResources().getString(R.string.identifying_code_title_text, registerListener.getPhoneNumber()));
		// The timer starts at once, so the resend label is locked from the first display.
		startCountDown();
	}

	private void sendMessage(String phone) {

		SendMessageRequest request = new SendMessageRequest();
		request.areaCode = "+86";
		request.phone = phone;
		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				navigationBar.rightBtn.setClickable(true);
				hiddenProgressBar();

				// A null result only hides the progress bar and ends with no toast.
				if (result == null) return;

				SendMessageResponse response = (SendMessageResponse) result;
				if (response.returnCode.equals("000")) {
					toast("发送成功");
					// Only a successful send restarts the countdown; on failure the label stays
					// clickable so the user can retry.
					startCountDown();
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new SendMessageService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Seconds left. timeRunnable decrements before it displays, so a start at 60 first shows 59.
	 */
	private int mCountDown = 60;
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			// Each tick decrements, then either shows the remaining seconds and reposts itself one
			// second later, or at zero or below resets to 60 and turns the label into a clickable
			// resend link. Example: a count of 1 becomes 0, so the label unlocks.
			mCountDown--;
			if (mCountDown > 0) {
				timeText.setText(getResources().getString(R.string.identifying_code_timer_text, mCountDown));
				activity.h.postDelayed(timeRunnable, 1000);
				timeText.setClickable(false);
				timeText.setTextColor(Color.GRAY);
			} else {
				mCountDown = 60;
				timeText.setClickable(true);
				timeText.setTextColor(Color.BLACK);
				timeText.setText(getResources().getString(R.string.identifying_code_timer_underline_text));
			}
		}
	};

	private void startCountDown() {
		mCountDown = 60;
		// Removing any pending tick first keeps a single timer chain, so repeated starts don't
		// speed up the countdown.
		activity.h.removeCallbacks(timeRunnable);
		activity.h.postDelayed(timeRunnable, 0);
	}

	/**
	 * Resumes with a given remaining count. A value of 0 or less makes the first tick unlock the
	 * label immediately, because 0 becomes -1.
	 */
	private void startCountDown(int second) {
		mCountDown = second;
		activity.h.removeCallbacks(timeRunnable);
		activity.h.postDelayed(timeRunnable, 0);
	}

	private void uploadRegisterCode() {
		String identifynum = indentifyingEditText.getText().toString().trim();
		ValidPhoneCodeRequest request = new ValidPhoneCodeRequest();
		request.phone = registerListener.getPhoneNumber();
		request.vCode = identifynum;

		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) return;

				ValidPhoneCodeResponse response = (ValidPhoneCodeResponse) result;
				if (response.returnCode.equals("000")) {
					// Only a successful validation moves the wizard on; errors show the server
					// message and stay on this step.
					requestStepListener.requestNextStep();
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new ValidPhoneCodeService(), CacheType.DEFAULT_NET);
	}

	@Override
	protected void initListener() {
		bottomButton.setOnClickListener(this);
		timeText.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		resumeTime = System.currentTimeMillis();
		// Whole seconds spent paused. On the first resume pauseTime is still 0, so this value is
		// ignored by the branch below.
		int time = (int) ((resumeTime - pauseTime) / 1000);
		if (pauseTime == 0) {
			// First resume after creation: the countdown started in initComp is still running.
		} else if (time < 60 && time >= 0 && mCountDown - time > 0)
			startCountDown(mCountDown - time);
		else {
			// Example: paused 20 s with 45 left gives 45 - 20 = 25, so the timer restarts at 25
			// and first shows 24. Paused 50 s with 30 left fails the check, and the label unlocks
			// at once.
			startCountDown(0);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		pauseTime = System.currentTimeMillis();
		super.onPause();
		// The tick stops while paused; onResume recomputes the remaining time from pauseTime.
		activity.h.removeCallbacks(timeRunnable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_button:
				uploadRegisterCode();
				break;
			case R.id.back_button:
				requestStepListener.requestPreviousStep();
				break;
			case R.id.time_text:
				// The resend is skipped when no register listener is set.
				if (registerListener != null)
					sendMessage(registerListener.getPhoneNumber());
				break;
		}
	}
}
