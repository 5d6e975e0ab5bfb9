/*
 * First step of a password reset: it takes a phone number, asks the server to send a code to it,
 * and on success moves on to ResetPasswordFragment2. The number is stored on the hosting
 * ForgetPasswordActivity before the request. The server's msg is stored there as vCode. Both later
 * steps read these two values from that activity, so the host must be a ForgetPasswordActivity.
 */
package com.milaria.obd.zhilianbao.ui.account.fragment;

import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.account.ForgetPasswordActivity;
import com.milaria.obd.zhilianbao.util.Utility;
import com.lanvevik.service.request.SendMessagePwdRequest;
import com.lanvevik.service.response.SendMessagePwdResponse;
import com.lanvevik.service.service.SendMessagePwdService;

public class ResetPasswordFragment1 extends LanvevikFragment {

	private EditText phoneEt;
	private View phoneDel;

	@Override
	protected void initComp() {
		phoneEt = (EditText) v.findViewById(R.id.reset_password_edittext);
		phoneDel = v.findViewById(R.id.reset_password_edittext_del);
		setEditViewClearButton(phoneEt, phoneDel, true);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or badly formatted input only shows a toast. The button is disabled only
				// once a request is about to go out, and every callback path re-enables it.
				if (isEmpty(phoneEt)) {
					toast("请输入手机号");
				} else if (Utility.IsPhoneNumer(phoneEt.getText().toString()
						.trim())) {
					navigationBar.rightBtn.setClickable(false);
					getCode();
				} else {
					toast("手机号码格式不正确");
					navigationBar.rightBtn.setClickable(true);
				}
			}
		});
	}

	private void getCode() {
		displayProgressBar();
		final SendMessagePwdRequest request = new SendMessagePwdRequest();
		request.phone = phoneEt.getText().toString().trim();
		((ForgetPasswordActivity)activity).phoneNum=request.phone;
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object response) {
				navigationBar.rightBtn.setClickable(true);
				hiddenProgressBar();
				// rightBtn and the progress bar are restored above this check, so a null response
				// still leaves the screen usable.
				if (response == null) {
					return;
				}
				SendMessagePwdResponse res = (SendMessagePwdResponse) response;
				if (!validationUser(res.returnCode)) {
					return;
				}
				// Only a returnCode of "000" pushes the second step. Any other code shows the
				// server's errorMsg and keeps the user here to correct the number.
				if (res.returnCode.equals("000")) {
					
					((ForgetPasswordActivity)activity).vCode = res.msg;

					pushFragment(new ResetPasswordFragment2());
				} else {
					toast(res.errorMsg);
				}
			}
		}, request, new SendMessagePwdService(),
				CacheType.DEFAULT_NET);
	}

	@Override
	protected int create() {
		return R.layout.activity_reset_passwod_fragment1;
	}

}
