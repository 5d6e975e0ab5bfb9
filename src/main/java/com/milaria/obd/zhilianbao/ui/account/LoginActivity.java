/*
 * A deprecated login screen. initComp fills the fields from cached credentials and routes the four
 * buttons through onClick. gotoLogin checks the fields, caches phone and password, and sends a
 * LoginRequest with the device model, a random deviceNum, the app version and downPlatform. On
 * return code "000" it saves the response and deviceNum, may start an OBD activation check, and
 * opens HomeActivity2. onResume logs in automatically when the intent carries both a phone and a
 * password.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.CheckOBDIsActiveService;
import com.lanvevik.service.request.LoginRequest;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.LoginService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * 登陆页
 * 
 */

@Deprecated
public class LoginActivity extends LanvevikActivity implements View.OnClickListener {
	/**
	 * CacheUtil keys under which the last submitted credentials are kept.
	 */
	public static final String USER_PASSWORD = "user_pwd";
	public static final String PHONE_NUM = "phone_num";
	private EditText edtUser;
	private EditText edtPassword;
	private Button btnToLogin;
	private TextView btnToFindPassword;
	private TextView btnToSite;
	private TextView btnToRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		navigationBar.hidden();
		setBackText("返回");
		setTitle("登录");


	}

	@Override
	protected void initComp() {
		// 不显示请求对话框
		isDisplayProgressByHttpRequest(false);
		edtUser = (EditText) findViewById(R.id.et_login_username);
		setEditViewClearButton(edtUser, findViewById(R.id.et_login_username_del));
		edtPassword = (EditText) findViewById(R.id.et_login_password);
		setEditViewClearButton(edtPassword, findViewById(R.id.et_login_password_del));

		// If either cached value exists, both fields are filled; string concatenation turns each
		// cached object into text.
		if (CacheUtil.getObject(PHONE_NUM) != null || CacheUtil.getObject(USER_PASSWORD) != null) {
			edtUser.setText("" + CacheUtil.getObject(PHONE_NUM));
			edtPassword.setText("" + CacheUtil.getObject(USER_PASSWORD));

		}

		btnToRegister = (TextView) findViewById(R.id.btn_register);
		btnToRegister.setOnClickListener(this);
		
		btnToFindPassword = (TextView) findViewById(R.id.btn_forget_password);
		btnToFindPassword.setOnClickListener(this);
		
		btnToSite = (TextView) findViewById(R.id.btn_to_website);
		btnToSite.setOnClickListener(this);
		
		btnToLogin = (Button) findViewById(R.id.btn_loginto);
		btnToLogin.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_forget_password:
			gotoFindPassword();
			break;
		case R.id.btn_loginto:
			gotoLogin();
			break;
		case R.id.btn_register:
			gotoRegister();
			break;
		case R.id.btn_to_website:
			gotoWebSite();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Auto-login runs only when both extras are present. They are removed before gotoLogin so
		// a later resume does not log in again.
		if(getIntent()!=null&&getIntent().getStringExtra("phone")!=null&&getIntent().getStringExtra("pwd")!=null){
			edtUser.setText(getIntent().getStringExtra("phone"));
			edtPassword.setText(getIntent().getStringExtra("pwd"));
			getIntent().removeExtra("phone");
			getIntent().removeExtra("pwd");
			gotoLogin();
		}
		super.onResume();
	}

	

	private void gotoWebSite() {
		startWebBrowser("http://www.vehicle-portal.example");
	}

	private void gotoFindPassword() {
		pushActivity(ForgetPasswordActivity.class);
	}

	private void gotoRegister() {
		pushActivity(RegisterActivity.class);
	}

	private void gotoLogin() {
		closeSoftInput();
		// If either field is empty, only a toast is shown and no request is sent.
		if (isEmpty(edtUser) || isEmpty(edtPassword)) {
			toast(R.string.login_error_tag);
			return;
		}

		// A fresh id is made for every attempt, with dashes replaced by underscores. It is saved
		// to preferences only if the login succeeds.
		final String uuid = UUID.randomUUID().toString().replaceAll("-", "_");
		// login request
		LoginRequest request = new LoginRequest();
		request.phone = edtUser.getText().toString();
		request.password = edtPassword.getText().toString();
		// Credentials are cached before the request is sent, so they are kept even when the login
		// fails.
		CacheUtil.saveObject(PHONE_NUM, request.phone);
		CacheUtil.saveObject(USER_PASSWORD, request.password);

		request.phonemodel = android.os.Build.MODEL;// 手机型号
		request.appType = "android";
		request.deviceNum = uuid;// 手机deviceNum是随机生成的
		request.appVersion = getPackageInfo().versionName;
		
		request.downPlatform = getResources().getString(R.string.downPlatform);

		// Automatic request dialogs are turned off in initComp, so this screen shows and hides its
		// own progress bar around the call.
		displayProgressBar();

		async(new IBasicAsyncTask() {
			// Each gotoLogin creates a new callback with its own flag. If one callback is invoked
			// more than once, HomeActivity2 is pushed only the first time.
			private boolean firstLogin = true;

			@Override
			public void callback(Object o) {
				hiddenProgressBar();

				if (o == null) {
					toast("网络不行啊");
					return;
				}

				LoginResponse response = (LoginResponse) o;
				// Response请求返回码，000表示成功，失败给出提示
				if (response.returnCode.equals("000")) {
					UserModule.getInstance().versionNum = response.user.versionNum;
					Lg.print("登录成功");
					BasicApplication.mPref.edit().putString("deviceNum", uuid).commit();
					CacheUtil.cacheKey = response.user.userId;
					
					// The OBD check starts only when the user has no obdId but does have an
					// activation deadline.
					if(isEmpty(response.user.obdId)&&!isEmpty(response.user.timeoutActivatDate)){
						checkOBD(response.user.timeoutActivatDate);

					}
					// 在进行缓存处理
					UserModule.getInstance().loginResponse = response;
					// 跳转到首页
					if(firstLogin){
						pushActivity(HomeActivity2.class);
						firstLogin = false;
					}
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new LoginService(), CacheType.DEFAULT_NET);
	}

	@Override
	public void checkOBD(String endTimeStr) {
		Calendar toCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		// timeoutActivatDate is expected in this pattern.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date endDate = null;
		try {
			endDate = format.parse(endTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		endCalendar.setTime(endDate);
		// The current time minus the deadline in milliseconds: positive once the deadline has
		// passed, negative before it.
		long endTime = toCalendar.getTimeInMillis() - endCalendar.getTimeInMillis();

		// 计算差多少秒
		long second = endTime / 1000;
		// 计算差多少分钟
		long minute = endTime / (1000 * 60);
		// 计算差多少小时
		long hour = endTime / (1000 * 60 * 60);
		// 计算差多少天
		long day = endTime / (1000 * 60 * 60 * 24);

		// Example: a deadline 2 minutes ago gives 120000 ms, minute 2 and limitNum 4; a deadline
		// 10 minutes ahead gives minute -10, abs 10 and limitNum -4. Math.abs treats the past and
		// the future alike.
		CheckOBDIsActiveService.limitNum = (int) (6 - Math.abs(minute));

		Intent intent = new Intent(this, CheckOBDIsActiveService.class);
		// limitNum is a static field set before the service starts, so the service reads the new
		// value.
		startService(intent);
	}
}
