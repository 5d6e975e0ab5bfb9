/*
 * Collects and confirms the new account password, then registers the phone number held by
 * registerListener with it. On success, the token, user id and car id from the response, plus the
 * password, are handed to registerListener before the wizard moves to the next step. Every
 * validation failure re-enables the navigation bar's right button before returning.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.request.RegisterRequest;
import com.lanvevik.service.response.RegisterResponse;
import com.lanvevik.service.service.RegisterService;

public class InputPassWordFragment extends RegisterFragment implements OnClickListener
{
	private EditText mPassword1;
	private EditText mPassword2;

	@Override
	protected int create()
	{
		return R.layout.input_password_fragment;
	}

	@Override
	protected void initComp()
	{
		super.initComp();
		bottomButton.setOnClickListener(this);
		mPassword1 = (EditText) findViewById(R.id.password_input);
		mPassword2 = (EditText) findViewById(R.id.password_input_second);
		// There is no null check here, so the step listener must be set before initComp runs.
		requestStepListener.requestStep(0, 3);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.bottom_button)
			gotoRegisterComplete();
	}

	private void gotoRegisterComplete()
	{
		// Final because the callback stores it after registration succeeds.
		final String passWord = mPassword1.getText().toString().trim();
		String confirmPassWord = mPassword2.getText().toString().trim();
		// Both fields must be non-empty. A mismatch clears both fields so the user retypes them.
		if (!isEmpty(passWord) && !isEmpty(confirmPassWord))
		{
			if (!passWord.equals(confirmPassWord))
			{
				toast("两次输入密码不一样");
				mPassword1.setText("");
				mPassword2.setText("");
				navigationBar.rightBtn.setClickable(true);
				return;
			}
		} else
		{
			toast("密码不能为空");
			navigationBar.rightBtn.setClickable(true);
			return;
		}
		// 密码长度位数6-20
		if (passWord.length() < 6 || passWord.length() > 20)
		{
			toast("密码长度应该为6-20位");
			navigationBar.rightBtn.setClickable(true);
			return;
		}
		// Reached only by a matching, trimmed password of 6 to 20 characters; a 5-character one
		// stops at the length check above.
		RegisterRequest request = new RegisterRequest();
		request.password = passWord;
		request.phone = registerListener.getPhoneNumber();

		displayProgressBar();
		async(new IBasicAsyncTask()
		{

			@Override
			public void callback(Object result)
			{
				hiddenProgressBar();
				if (result == null)
					return;

				RegisterResponse response = (RegisterResponse) result;
				if (response.returnCode.equals("000"))
				{
					// The soft keyboard is closed before the step changes.
					closeSoftInput();
					registerListener.setToken(response.token);
					registerListener.setUserId(response.userId);
					registerListener.setCarId(response.carId);
					registerListener.setPassWord(passWord);
					requestStepListener.requestNextStep();
				} else
				{
					toast(response.errorMsg);
				}
				// Re-enabled after both outcomes; a null result returns earlier and leaves the
				// button as it was.
				navigationBar.rightBtn.setClickable(true);
			}
		}, request, new RegisterService(), CacheType.DEFAULT_NET);
	}
}
