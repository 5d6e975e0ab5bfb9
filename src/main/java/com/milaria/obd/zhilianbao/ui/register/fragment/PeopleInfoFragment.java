/*
 * Collects the personal-data fields of a registration step and sends them in one
 * SetUserInfoService request, together with values the register listener holds from earlier steps.
 * The store is picked in a separate activity whose result arrives in onActivityResult and fills
 * companyId and deptId. submit validates the fields, builds the request and shows a progress bar.
 * On a "000" reply it copies the sent values into the cached login user and then asks for the next
 * step.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.lanvevik.service.request.SetUserInfoRequest;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.response.SetUserInfoResponse;
import com.lanvevik.service.service.SetUserInfoService;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterStoreNameActivity;
import com.milaria.obd.zhilianbao.util.Utility;

/**
 * Register step 12, personal data: nickname (required), sex, emergency contact and phone, and the
 * store chosen in RegisterStoreNameActivity. Submits them with the driver and car data of the
 * earlier steps through SetUserInfoService; on "000" the wizard goes on. Empty optional fields are
 * not sent, so they leave what the server has.
 */
public class PeopleInfoFragment extends RegisterFragment implements View.OnClickListener {
	private EditText nickName;
	private RadioGroup sexGroup;
	private EditText emergencyContact;
	private EditText emergencyContactPhone;
	private TextView storeName;
	/**
	 * Set only by a successful store pick; until then null goes into the request, as for deptId
	 * below.
	 */
	private String companyId;
	private String deptId;

	@Override
	protected int create() {
		return R.layout.people_info_fragment;
	}

	@Override
	protected void initComp() {
		super.initComp();
		nickName = (EditText) findViewById(R.id.nick_name);
		sexGroup = (RadioGroup) findViewById(R.id.sex_group);
		emergencyContact = (EditText) findViewById(R.id.emergency_contact);
		emergencyContactPhone = (EditText) findViewById(R.id.emergency_contact_phone);
		storeName = (TextView) findViewById(R.id.store_name);
		// Reports the two step values to the step listener only when one is attached.
		if (requestStepListener != null) {
			requestStepListener.requestStep(2, 13);
		}
	}

	@Override
	protected void initListener() {
		storeName.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.store_name:
				// Started by the activity, which hands request 111 back to this step.
				activity.startActivityForResult(new Intent(activity, RegisterStoreNameActivity.class),
						RegisterActivity.REQUESTCODE_TO_STORE_NAME);
				break;
			case R.id.bottom_button:
				submit();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold, so a cancelled pick or another request code leaves the
		// earlier store choice in place.
		if (requestCode == RegisterActivity.REQUESTCODE_TO_STORE_NAME && resultCode == Activity.RESULT_OK && data != null) {
			companyId = data.getStringExtra(RegisterStoreNameActivity.COMPANY_ID);
			deptId = data.getStringExtra(RegisterStoreNameActivity.DEPT_ID);
			storeName.setText(data.getStringExtra(RegisterStoreNameActivity.STORE_NAME));
		}
	}

	private void submit() {
		final String nick = text(nickName);
		final String contact = text(emergencyContact);
		final String contactPhone = text(emergencyContactPhone);
		// Nickname is the one required field; the emergency phone is format-checked only when
		// something was typed.
		if (nick == null) {
			toast("请输入昵称");
			return;
		}
		if (contactPhone != null && !Utility.IsPhoneNumer(contactPhone)) {
			toast("紧急联系人手机号码格式不正确");
			return;
		}
		int checked = sexGroup.getCheckedRadioButtonId();
		// Null when neither radio button is checked, so no sex value goes into the request.
		final String sex = checked == R.id.sex_male ? "男" : checked == R.id.sex_female ? "女" : null;
		// Argument order follows SetUserInfoRequest's constructor; the third argument is null on
		// every submit, and the driver and car values are read from the register listener at this
		// moment.
		SetUserInfoRequest request = new SetUserInfoRequest(registerListener.getToken(), nick, null, contact,
				contactPhone, registerListener.getPeopleInfoCode(), registerListener.getPeopleInfoBeginDate(),
				registerListener.getPeopleInfoDateLong(), sex, companyId, deptId, registerListener.getCarVin(),
				registerListener.getCarPaiZhao());
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result is treated as a network failure; the progress bar is already
				// hidden, so the user can press the button again.
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				SetUserInfoResponse response = (SetUserInfoResponse) result;
				if (!"000".equals(response.returnCode)) {
					toast(response.errorMsg);
					return;
				}
				// Mirrors the accepted values into the shared login user so other screens see them
				// without reloading; a null optional field leaves the cached value as it was.
				LoginResponse.User user = UserModule.getInstance().loginResponse.user;
				user.nickName = nick;
				if (sex != null) {
					user.sex = sex;
				}
				if (contact != null) {
					user.emergencyContact = contact;
				}
				if (contactPhone != null) {
					user.emergencyContactPhone = contactPhone;
				}
				// Reached only on success; on any failure the user stays on this step.
				requestStepListener.requestNextStep();
			}
		}, request, new SetUserInfoService(), CacheType.DEFAULT_NET);
	}

	/** Trimmed text, or null when empty. */
	private static String text(TextView view) {
		// Whitespace-only input counts as empty, so "   " gives null.
		String s = view.getText().toString().trim();
		return s.length() == 0 ? null : s;
	}
}
