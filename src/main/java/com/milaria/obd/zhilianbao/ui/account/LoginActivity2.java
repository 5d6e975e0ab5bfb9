/*
 * Login screen that fills the username and password from stored preferences and starts a login
 * through gotoLogin when the login button is pressed. On a response whose returnCode is "000", it
 * copies versionNum and iviId into the UserModule singleton. It runs checkOBD when the user has no
 * obdId but has a timeoutActivatDate, then opens HomeActivity2 and finishes. onResume runs the
 * same flow with no overlay when the intent carries both "phone" and "pwd" extras, and also stores
 * a new deviceNum and sets CacheUtil.cacheKey to the user id.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.lanvevik.service.response.LoginResponse;

import java.util.UUID;

public class LoginActivity2 extends LanvevikActivity implements View.OnClickListener {

	private EditText edtUser;
	private EditText edtPassword;

	private Button btnToLogin;

	private TextView btnToFindPassword;

	private TextView btnToSite;
	/**
	 * Overlay shown while a button-started login is running; it is hidden on every callback path
	 * and when gotoLogin returns false.
	 */
	private View mengView;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_login2);

		// The text title is hidden so the logo image added below takes its place in the title
		// view.
		navigationBar.titleText.setVisibility(View.GONE);

		ImageView v = new ImageView(this);
		v.setImageResource(R.drawable.login2_logo_title);
		navigationBar.titleView.addView(v);

		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		navigationBar.rightBtn.setVisibility(View.GONE);
	}

	@Override
	protected void initComp() {

		// This screen calls displayProgressBar and hiddenProgressBar itself around the button
		// login.
		isDisplayProgressByHttpRequest(false);

		edtUser = (EditText) findViewById(R.id.et_login_username);
		setEditViewClearButton(edtUser, findViewById(R.id.et_login_username_del));
		edtPassword = (EditText) findViewById(R.id.et_login_password);
		setEditViewClearButton(edtPassword, findViewById(R.id.et_login_password_del));
		mengView = findViewById(R.id.meng_view);
		// Either stored value may be absent; a null falls back to an empty field rather than the
		// text "null" that the string concatenation would produce.
		String phone = BasicApplication.mPref.getString("key_user_name", null);
		String pass = BasicApplication.mPref.getString("key_password", null);
		Lg.print("BasicApplication==phone:"+phone);
		if(null != phone){
			edtUser.setText("" + phone);
		}else{
			edtUser.setText("");
		}
		
		if(null != pass){
			edtPassword.setText("" + pass);
			
		}else{
			edtPassword.setText("");
		}
		
		btnToFindPassword = (TextView) findViewById(R.id.btn_forget_password);
		btnToFindPassword.setOnClickListener(this);
		
		btnToSite = (TextView) findViewById(R.id.btn_to_website);
		btnToSite.setOnClickListener(this);

		// 登录按钮
		btnToLogin = (Button) findViewById(R.id.btn_loginto);
		btnToLogin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_forget_password:
				gotoFindPassword();
				break;
	
			case R.id.btn_to_website:
				gotoWebSite();
				break;

			case R.id.btn_loginto:
				
				String userNo = edtUser.getText().toString();
				String password = edtPassword.getText().toString();
					// Both values are read before the overlay appears, with no emptiness check
					// here, so empty fields still reach gotoLogin.
					mengView.setVisibility(View.VISIBLE);
					IBasicAsyncTask task = new IBasicAsyncTask() {

						@Override
						public void callback(Object result) {

							// Progress and overlay are cleared first, so they disappear in every
							// case: a null result, which shows a "登录失败" toast, a returnCode other
							// than "000", and success.
							hiddenProgressBar();
							mengView.setVisibility(View.GONE);
							if (result == null) {
								toast("登录失败");
								return;
							}

							LoginResponse response = (LoginResponse) result;

							// Any other returnCode returns without a message, which leaves the
							// user on this screen with the fields as typed.
							if (!response.returnCode.equals("000"))
								return;
							UserModule.getInstance().versionNum = response.user.versionNum;
							UserModule.getInstance().loginResponse.user.iviId = response.user.iviId;
							// For example, an empty obdId with a set timeoutActivatDate passes
							// that date to checkOBD; a present obdId skips the check even when a
							// date exists.
							if( isEmpty(response.user.obdId) && !isEmpty(response.user.timeoutActivatDate) ){
								
								checkOBD(response.user.timeoutActivatDate);
							}
							if ( !TextUtils.isEmpty(response.car.vinCode) && !TextUtils.isEmpty(response.user.driverNum)) {
							}
							// HomeActivity2 is pushed before finish, so this screen closes only
							// after the next one has been started.
							pushActivity(HomeActivity2.class);

							finish();
						}
					};
					displayProgressBar();
					// When gotoLogin returns false, the overlay and progress bar are hidden here
					// so the screen is not left blocked.
					if (!gotoLogin(userNo, password, task)) {
						hiddenProgressBar();
						mengView.setVisibility(View.GONE);
					}

				break;

		}
	}

	@Override
	protected void onResume() {

		// This runs on every resume while the intent still holds both extras, so coming back to
		// this screen before it finishes starts the login again. The fields are overwritten with
		// the extras first.
		if (getIntent() != null && getIntent().getStringExtra("phone") != null && getIntent().getStringExtra("pwd") != null) {
			edtUser.setText(getIntent().getStringExtra("phone"));
			edtPassword.setText(getIntent().getStringExtra("pwd"));
			gotoLogin(edtUser.getText().toString(), edtPassword.getText().toString(), new IBasicAsyncTask() {

				@Override
				public void callback(Object result) {
					// Unlike the button path, a null result here is dropped silently with no
					// toast.
					if (result == null) {

						return;
					}

					LoginResponse response = (LoginResponse) result;

					if (!response.returnCode.equals("000"))
						return;
					UserModule.getInstance().versionNum = response.user.versionNum;
					UserModule.getInstance().loginResponse.user.iviId = response.user.iviId;
					// Each successful auto-login replaces the stored deviceNum with a new UUID
					// whose dashes become underscores; commit writes it synchronously before
					// HomeActivity2 opens.
					String deviceNum = UUID.randomUUID().toString().replaceAll("-", "_");
					BasicApplication.mPref.edit().putString("deviceNum", deviceNum).commit();
					CacheUtil.cacheKey = response.user.userId;
					
					if( isEmpty(response.user.obdId)  && !isEmpty(response.user.timeoutActivatDate) ){
						
						checkOBD(response.user.timeoutActivatDate);
					}

					if (!TextUtils.isEmpty(response.car.CX) && !TextUtils.isEmpty(response.car.engineNo)
							&& !TextUtils.isEmpty(response.car.plateNum) && !TextUtils.isEmpty(response.car.vinCode)
							&& !TextUtils.isEmpty(response.user.driverNum)
							&& !TextUtils.isEmpty(response.user.driverEffectiveDate)
							&& !TextUtils.isEmpty(response.user.driverEffectiveYear)) {
					}
					pushActivity(HomeActivity2.class);

					finish();
				}
			});
		}
		super.onResume();
	}

	
	

	private void gotoWebSite() {
		startWebBrowser("http://www.vehicle-portal.example");
	}

	private void gotoFindPassword() {
		pushActivity(ForgetPasswordActivity.class);
	}
}
