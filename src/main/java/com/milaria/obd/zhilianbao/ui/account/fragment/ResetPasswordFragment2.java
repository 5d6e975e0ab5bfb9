/*
 * Second step: it shows the last four digits of the stored phone number and runs a 60-second wait
 * before the code can be resent. It sends the entered code with that number for validation and
 * moves on to ResetPasswordFragment3 on success. The wait is a single Runnable re-posted on
 * handler once per second; resendMsg starts it, and runn stops re-posting when the counter reaches
 * zero. Resending repeats the first step's request and overwrites vCode on the activity.
 */
package com.milaria.obd.zhilianbao.ui.account.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.account.ForgetPasswordActivity;
import com.lanvevik.service.request.SendMessagePwdRequest;
import com.lanvevik.service.request.ValidPhoneCodeRequest;
import com.lanvevik.service.response.SendMessagePwdResponse;
import com.lanvevik.service.response.ValidPhoneCodeResponse;
import com.lanvevik.service.service.SendMessagePwdService;
import com.lanvevik.service.service.ValidPhoneCodeService;

public class ResetPasswordFragment2 extends LanvevikFragment {

	private Handler handler;
	private TextView resend;
	private TextView text;
	private EditText codeEt;
	private View codeDel;
	/**
	 * Seconds left before resending is allowed. resendMsg sets it to 60, and runn decrements it
	 * before display.
	 */
	private int countdown = 60;
	// Ticks once per second until the resend button can be used again
	private Runnable runn = new Runnable() {
		@Override
		public void run() {
			// Starting from 60, the first tick after one second shows 59. The tick that brings it
			// to 0, sixty seconds after the start, restores the plain label and black text and
			// re-enables the button without posting again.
			countdown--;
			if (countdown > 0) {
				resend.setText("重新发送验证码(" + countdown + ")");
				handler.postDelayed(runn, 1000);
			} else {
				resend.setText("重新发送验证码");
				resend.setTextColor(Color.parseColor("#000000"));
				

				resend.setClickable(true);
				resend.setFocusable(true);
				resend.setEnabled(true);

			}
		}
	};

	@Override
	protected void initComp() {
		handler = new Handler();
		text = (TextView) v.findViewById(R.id.reset_password2_text);
		codeEt = (EditText) v.findViewById(R.id.reset_password2_edittext);
		codeDel = v.findViewById(R.id.reset_password2_edittext_del);
		resend = (TextView) v.findViewById(R.id.reset_password2_resend);
		setEditViewClearButton(codeEt, codeDel, true);
		String num = ((ForgetPasswordActivity)activity).phoneNum;
		// Indices 7 to 10 are the last four characters of an 11-character number. phoneNum must
		// hold at least 11 characters or substring throws.
		text.setText("我们已向您尾号为" + num.substring(7, 11) + "的手机发送了验证码。");
		// Passing false starts the wait without a new request, since step one has just sent the
		// code.
		resendMsg(false);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEmpty(codeEt)) {
					toast("请输入验证码");
				} else {

					validCode();
				}
			}
		});
		resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				resendMsg(true);

			}
		});
	}

	private void resendMsg(boolean getcode) {
		
		// The button stays disabled until runn brings countdown to zero and stops posting, so a
		// click cannot start a second chain of ticks.
		countdown = 60;
		resend.setClickable(false);
		resend.setFocusable(false);
		resend.setEnabled(false);
		resend.setTextColor(Color.parseColor("#959595"));
		handler.postDelayed(runn, 1000);
		if (getcode) {
			getCode();
		}

	}

	private void validCode() {
		displayProgressBar();
		// The button stays unclickable while validating. The callback re-enables it on every path,
		// including a null response.
		navigationBar.rightBtn.setClickable(false);
		String code = codeEt.getText().toString().trim();
		ValidPhoneCodeRequest request = new ValidPhoneCodeRequest();
		// The number comes from what step one stored on the activity, not from any input on this
		// screen.
		request.phone = ((ForgetPasswordActivity)activity).phoneNum;
		request.vCode = code;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				navigationBar.rightBtn.setClickable(true);
				if (response == null) {
					return;
				}
				ValidPhoneCodeResponse res = (ValidPhoneCodeResponse) response;
				if (!validationUser(res.returnCode)) {
					return;
				}
				// Only "000" advances to the password screen. Any other code shows errorMsg and
				// leaves the typed code in place.
				if (res.returnCode.equals("000")) {
					pushFragment(new ResetPasswordFragment3());
				} else {
					toast(res.errorMsg);
				}
			}

		}, request, new ValidPhoneCodeService(), CacheType.DEFAULT_NET);
	}

	private void getCode() {
		displayProgressBar();
		final SendMessagePwdRequest request = new SendMessagePwdRequest();
		request.phone = ((ForgetPasswordActivity)activity).phoneNum;
		((ForgetPasswordActivity)activity).phoneNum=request.phone;
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object response) {
				navigationBar.rightBtn.setClickable(true);
				hiddenProgressBar();
				if (response == null) {
					return;
				}
				SendMessagePwdResponse res = (SendMessagePwdResponse) response;
				if (!validationUser(res.returnCode)) {
					return;
				}
				// On success only vCode on the activity is refreshed and no fragment is pushed, so
				// the user stays here to enter the new code.
				if (res.returnCode.equals("000")) {
					
					((ForgetPasswordActivity)activity).vCode = res.msg;

				} else {
					toast(res.errorMsg);
				}
			}
		}, request, new SendMessagePwdService(),
				CacheType.DEFAULT_NET);
	}

	@Override
	protected int create() {
		return R.layout.activity_reset_password_fragment2;
	}

}
