/*
 * Final step: it takes the new password twice and checks it. It then sends it with the phone
 * number and the vCode that the earlier steps saved on ForgetPasswordActivity. The navigation
 * bar's right button is relabelled as the confirm button here and is disabled while the request
 * runs.
 */
package com.milaria.obd.zhilianbao.ui.account.fragment;

import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.account.ForgetPasswordActivity;
import com.lanvevik.service.request.ChangePasswordRequest;
import com.lanvevik.service.response.ChangePasswordResponse;
import com.lanvevik.service.service.ChangePasswordService;

public class ResetPasswordFragment3 extends LanvevikFragment {

	private EditText pass1, pass2;

	@Override
	protected void initComp() {
		// Clearing the icon before setting the text makes rightBtn show only the confirm label on
		// this screen.
		navigationBar.setRightIcon(null, null, null, null);
		navigationBar.rightBtn.setText("确认");
		pass1 = (EditText) v.findViewById(R.id.reset_password3_edittext1);
		View pass1Del = v.findViewById(R.id.reset_password3_edittext1_del);
		pass2 = (EditText) v.findViewById(R.id.reset_password3_edittext2);
		View pass2Del = v.findViewById(R.id.reset_password3_edittext2_del);
		setEditViewClearButton(pass1, pass1Del, true);
		setEditViewClearButton(pass2, pass2Del, true);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: both fields filled, equal after trimming, then length 6
				// to 20 inclusive. For example, "12345" typed twice passes equality but fails
				// length. Only the first failing rule's toast is shown.
				if (isEmpty(pass1) || isEmpty(pass2)) {
					toast("请输入密码");
				} else if (!pass1.getText().toString().trim()
						.equals(pass2.getText().toString().trim())) {
					toast("两次输入密码不一致");
				} else if (pass1.getText().toString().trim().length() < 6
						|| pass1.getText().toString().trim().length() > 20) {
					toast("密码长度应该为6-20位");
				} else {
					changePassword();
				}
			}
		});
	}

	public void changePassword() {
		navigationBar.rightBtn.setClickable(false);
		displayProgressBar();
		final ChangePasswordRequest request = new ChangePasswordRequest();
		request.phone = ((ForgetPasswordActivity)activity).phoneNum;
		// This is the msg from the most recent send request, stored by step one or by a resend,
		// not the code typed in step two.
		request.vCode = ((ForgetPasswordActivity)activity).vCode;
		// pass2 is used, which equals pass1 after trimming because of the checks in the click
		// listener.
		request.password = pass2.getText().toString().trim();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				// The button is re-enabled before the null check, so it is usable again on every
				// path.
				navigationBar.rightBtn.setClickable(true);

				if (response == null) {
					return;
				}
				ChangePasswordResponse res = (ChangePasswordResponse) response;
				if (!validationUser(res.returnCode)) {
					return;
				}
				// Any return code other than "000" shows errorMsg and leaves both password fields
				// filled for another try.
				if (res.returnCode.equals("000")) {
					popActivity();
					pushFragment(new ResetPasswordFragment2());
				} else {
					toast(res.errorMsg);
				}

			}

		}, request, new ChangePasswordService(),
				CacheType.DEFAULT_NET);
	}

	@Override
	protected int create() {
		return R.layout.activity_reset_password_fragment3;
	}

}
