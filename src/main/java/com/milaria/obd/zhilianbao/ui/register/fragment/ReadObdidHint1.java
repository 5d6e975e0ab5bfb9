/*
 * Shows a hint screen whose button opens the barcode scanner. The scanned text comes back through
 * mediaScannerResult, because the fragment registers itself as a media scanner listener. The text
 * is sent to the activation service with the registering token. On success, UserModule is updated,
 * the number is saved through registerListener and the wizard jumps with showStep(5, 6) instead of
 * requestNextStep. Any activity result delivered to this fragment advances one step instead.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.service.ActivatObdService;

public class ReadObdidHint1 extends RegisterFragment implements OnClickListener, IMediaScannerListener {

	@Override
	protected int create() {
		return R.layout.read_obdid_hint1;
	}

	@Override
	protected void initComp() {
		super.initComp();
		addMediaScannerListener(this);
		requestStepListener.requestStep(1, 4);
		bottomButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_button:
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra(Constant.WHERE_TO_ACTIVE, 10000);
				intent.putExtra("register", 10);
				startBarcodeScanner(intent);
				break;
		}
	}

	@Override
	public void mediaScannerResult(final String result) {
		Lg.print("hl_debug", "mediaScannerResult result:" + result);
		Lg.print(result);
		submit(result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Lg.print("hl_debug", "onActivityResult ");
		// Advances whatever the request code, result code or data.
		requestStepListener.requestNextStep();
	}

	private void submit(final String inputObdsn) {
		// An empty scan result is rejected without sending a request.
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
				if (response.returnCode.equals("000")) {
					UserModule.getInstance().versionNum = response.versionNum;
					// Activated: home no longer sends a logged-in user back to this wizard (it polls the state on).
					UserModule.getInstance().loginResponse.user.bindStatus = "1";
					toast("设备验证成功！");
					registerListener.setObdVin(inputObdsn);
					// Unlike InputObdIdFragment, this success path does not consult
					// validationUser, and it calls showStep instead of advancing one step.
					requestStepListener.showStep(5, 6);
				} else {
					toast(response.errorMsg);
				}
			}
		}, request, new ActivatObdService());
	}
}
