/*
 * Lets the user type an OBD device number or open the barcode scanner, then activates that device
 * under the registering account's token. On success it stores the returned version number and bind
 * status in UserModule, saves the number through registerListener and advances the wizard.
 * Failures show the server's error message.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.service.ActivatObdService;

public class InputObdIdFragment extends RegisterFragment implements OnClickListener {

	EditText obdsnView;
	View rescanSacnn;
	String inputObdsn;

	@Override
	protected int create() {
		return R.layout.input_obdid_fragment;
	}

	@Override
	protected void initComp() {
		super.initComp();
		rescanSacnn = findViewById(R.id.rescan_scanning_id);
		obdsnView = (EditText) findViewById(R.id.code_edit_text);
		rescanSacnn.setOnClickListener(this);
		bottomButton.setOnClickListener(this);

		if (requestStepListener != null)
			requestStepListener.requestStep(1, 5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rescan_scanning_id:
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// The scanner is started with the same extras as the scan button in
				// ReadObdidHint1.
				intent.putExtra(Constant.WHERE_TO_ACTIVE, 10000);
				intent.putExtra("register", 10);
				startBarcodeScanner(intent);
				break;
			case R.id.bottom_button:
				submit();
				break;
		}
	}

	private void submit() {
		// Kept in a field so the async callback can save the number that was submitted.
		inputObdsn = obdsnView.getText().toString().trim();
		// A number that is blank after trimming is rejected locally, and no request is sent.
		if (isEmpty(inputObdsn)) {
			toast("输入设备号为空");
			return;
		}
		displayProgressBar();
		ActivatObdRequest request = new ActivatObdRequest(registerListener.getToken(), inputObdsn);
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();

				if (result == null) return;

				ActivatObdResponse response = (ActivatObdResponse) result;
				// validationUser is checked before the return code, and a rejection ends the
				// callback with no toast from this fragment.
				if (!validationUser(response.returnCode))
					return;
				if (response.returnCode.equals("000")) {
					UserModule.getInstance().versionNum = response.versionNum;
					// Activated: home no longer sends a logged-in user back to this wizard (it polls the state on).
					UserModule.getInstance().loginResponse.user.bindStatus = "1";
					registerListener.setObdVin(inputObdsn);
					requestStepListener.requestNextStep();
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new ActivatObdService());
	}

}
