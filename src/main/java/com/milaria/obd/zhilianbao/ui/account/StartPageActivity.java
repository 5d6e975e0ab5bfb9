/*
 * Decides where the app goes on launch. onCreate starts location updates, and initComp asks for
 * phone-state and location permissions. Once these are granted, initCompDelay sends a user who has
 * not confirmed the agreement to CheckUserAgreementActivity, logs in if stored credentials exist,
 * and otherwise waits 1.5 seconds on a background thread before delayHandeler picks a screen.
 * Acceptance is stored through CacheUtil and read by isUserAgreementConfirmed, and onDestroy
 * clears delayHandeler so a late background thread posts nothing.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.lanvevik.service.response.LoginResponse;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 功能描述:启动
 */
public class StartPageActivity extends LanvevikActivity implements EasyPermissions.PermissionCallbacks {
	
	private static int RC_CODE_PERMISSION = 100;
	
	private static final String[] PERMISSIONS = {
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };
	
	/**
	 * Handles only what == 1, sent by sendRun. It re-reads the stored credentials at that moment
	 * and goes to HomeActivity2 when both are present, otherwise to LoaddingActivity2.
	 */
	private Handler delayHandeler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				String phone = BasicApplication.mPref.getString("key_user_name",null);
				String psw = BasicApplication.mPref.getString("key_password",null);
				if(phone != null && psw!= null)
					pushActivity(HomeActivity2.class,true);
				else
					pushActivity(LoaddingActivity2.class,true);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpage);
		navigationBar.hidden();
		
		BaiduMapLocationHelper.getLocationInstance().requestLocationUpdates();
	}
	

	@Override
	protected void initComp() {
		super.initComp();
		requestPermission();
	}
	
	private void requestPermission() {
		EasyPermissions.requestPermissions(
    		new PermissionRequest.Builder(this, RC_CODE_PERMISSION, PERMISSIONS)
    			.setRationale("没有权限，此应用程序可能无法正常工作")
		        .setPositiveButtonText("确定")
		        .setNegativeButtonText("取消")
		        .build()
		);
	}
	
	/**
	 * Credentials are read before the agreement check but are used only when the agreement is
	 * already confirmed; a first launch continues through onActivityResult instead.
	 */
	private void initCompDelay() {
		String phone = BasicApplication.mPref.getString("key_user_name",null);
		String psw = BasicApplication.mPref.getString("key_password",null);
		
		if(!isUserAgreementConfirmed()){
			startActivityForResult(new Intent(this,CheckUserAgreementActivity.class),CheckUserAgreementActivity.REQUEST_CODE);
		}else{
			if(phone != null && psw!= null){
				gotoLogin(phone, psw, new IBasicAsyncTask() {
					public void callback(Object result) {
						if (result == null) {
							pushActivity(LoginActivity2.class,true);
							return;
						}
						LoginResponse response = (LoginResponse) result;
						// Only "000" reaches HomeActivity2. A null result or any other code leads
						// to LoginActivity2, pushed with the true flag only in the null case.
						if (response.returnCode.equals("000")) {
							UserModule.getInstance().loginResponse.user.iviId = response.user.iviId;
							UserModule.getInstance().versionNum = response.user.versionNum;
							if(TextUtils.isEmpty(response.car.vinCode) || TextUtils.isEmpty(response.user.driverNum)) {
								;
							}
							pushActivity(HomeActivity2.class, true);
						} else {
							pushActivity(LoginActivity2.class);
						}
					}
				});
				
			}else{
				sendRun();
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		delayHandeler.removeCallbacksAndMessages(null);
		// Nulled after removing queued messages, so the thread in sendRun, which checks the field
		// after its sleep, sends nothing once the activity is gone.
		delayHandeler = null;
		super.onDestroy();
	}
	
	private void sendRun(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Copies the field to a local before the null check, so the handler that is
				// checked is the same one that is used.
				Handler handler = delayHandeler;
				if (handler == null) {
					return;
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including backing out, closes the start page;
		// requestCode is not checked.
		if(resultCode != Activity.RESULT_OK){
			finish();
		}else{
			// Stores 100; isUserAgreementConfirmed treats any stored Integer above 0 as confirmed.
			CacheUtil.saveForeverObject("user_agreement_confirmed", 100);
			sendRun();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 是否已经确认用户协议
	 * @return	true:已经确认，false:未确认
	 */
	public boolean isUserAgreementConfirmed(){
		Lg.print("XXXX", CacheUtil.getForeverObject("user_agreement_confirmed"));
		// A missing value, or one that is not an Integer, leaves i at 0, which reads as not
		// confirmed.
		int i = 0;
		Object obj = CacheUtil.getForeverObject("user_agreement_confirmed");
		if(obj != null){
			try{
				i = ((Integer)obj).intValue();
			}catch(Exception e){
				i = 0;
			}
		}
		return i > 0;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forwards the results to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		initCompDelay();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// When any permission is permanently denied, shows a dialog that leads to the app settings
		// instead of finishing; otherwise the start page closes.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
				.setTitle("提示")
				.setNegativeButton("取消")
				.setPositiveButton("确定")
				.setRationale("没有权限，此应用可能无法正常运行。请打开应用程序设置以修改应用程序权限")
				.build()
				.show();
		} else {
			finish();
		}
	}
}
