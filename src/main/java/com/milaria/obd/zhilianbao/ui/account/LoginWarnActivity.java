/*
 * Reminder screen that offers two choices: continue to HomeActivity2, or open RegisterActivity at
 * a step picked from the LoginResponse held by UserModule. Both choices push the next screen and
 * then call popActivity on this one.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.lanvevik.service.response.LoginResponse;

public class LoginWarnActivity extends LanvevikActivity implements View.OnClickListener {

	private TextView btnToFindPassword;
	private Button btnToComplte;

	public LoginWarnActivity() {
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_warn);

		navigationBar.titleText.setText("提  醒");
		// Both navigation bar buttons are hidden, so the page offers only its two on-screen
		// buttons as choices.
		navigationBar.leftBtn.setVisibility(View.GONE);
		navigationBar.rightBtn.setVisibility(View.GONE);
	}

	@Override
	protected void initComp() {

		isDisplayProgressByHttpRequest(false);

		// Despite its name, btnToFindPassword holds the "next time" button, which leads to the
		// main page.
		btnToFindPassword = (TextView) findViewById(R.id.btn_next_time);
		btnToFindPassword.setOnClickListener(this);

		btnToComplte = (Button) findViewById(R.id.btn_to_complete_info);
		btnToComplte.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_next_time:
			gotoMainPage();
			break;
		case R.id.btn_to_complete_info:
			gotoComplete();
			break;
		default:
			break;

		}
	}

	private void gotoComplete() {
		Intent mIntent = new Intent(LoginWarnActivity.this, RegisterActivity.class);
		// Reading car.engineNo and the user fields requires the stored loginResponse, its car and
		// its user to be non-null.
		LoginResponse response=UserModule.getInstance().loginResponse;
		// registration step to resume at, chosen by the first missing piece of account data
		int step = ( isEmpty(response.token) || isEmpty(response.car.engineNo)) ? 9 
				:  isEmpty(response.user.driverNum) ? 11 
				:  isEmpty(response.user.nickName) ? 12 : 9;
				
		// Examples: an empty token or engineNo gives 9; with both set, an empty driverNum gives
		// 11; with that set, an empty nickName gives 12; with all fields filled it falls back to
		// 9.
		mIntent.putExtra("key_step", step);
		pushActivity(mIntent);
		popActivity();
	}

	private void gotoMainPage() {
		pushActivity(HomeActivity2.class);
		popActivity();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
