/*
 * Activates an OBD device with a serial number delivered by a scanner callback, using the activity
 * it was built with for the progress bar, the request, toasts and navigation. The serial is stored
 * in HardwareModule before the request. Unlike the manual input page, a "000" result goes straight
 * to the waiting page, with no validationUser check and no bind state query.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;

import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.service.ActivatObdService;

/**
 * 扫描结果回调, 用扫描到的序列号激活OBD设备
 */
public class ScannerResultListener implements IMediaScannerListener {
	/**
	 * Host activity; every UI and network call in the callback goes through it.
	 */
	private BasicActivity act;

	public ScannerResultListener(BasicActivity act) {
		this.act = act;
	}

	@Override
	public void mediaScannerResult(String sn) {
		act.displayProgressBar();
		HardwareModule.getInstance().obdSN = sn;
		ActivatObdRequest request = new ActivatObdRequest(UserModule.getInstance().loginResponse.token, sn);
		act.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// The progress bar is hidden first, so it closes on every outcome, including a
				// null result.
				act.hiddenProgressBar();
				if (result == null) {
					return;
				}
				ActivatObdResponse res = (ActivatObdResponse) result;
				if (res.returnCode.equals("000")) {
					UserModule.getInstance().versionNum = res.versionNum;
					act.pushActivity(HardwareWaitActivity.class, true);
				} else {
					act.toast(res.errorMsg);
				}
			}
		}, request, new ActivatObdService());
	}
}
