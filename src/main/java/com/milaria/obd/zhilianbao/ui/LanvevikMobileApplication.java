/*
 * On process start the base setup runs first, then the map SDK is given the application context
 * and the image loader gets a default configuration. The login flag is a plain field, false in
 * each new process and lost when the process ends.
 */
package com.milaria.obd.zhilianbao.ui;

import cn.android_mobile.core.BasicApplication;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up preferences, cache and screen stack (BasicApplication), the map SDK and
 * the image loader, and keeps whether a user is logged in for this process.
 */
public class LanvevikMobileApplication extends BasicApplication {
	private boolean login;

	@Override
	public void onCreate() {
		super.onCreate();
		// Done here so the map SDK is ready before any screen can show a map view, which it
		// requires.
		SDKInitializer.initialize(this);
		// ImageLoader.getInstance() is one object for the whole process, so this single init
		// serves every later display call.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
