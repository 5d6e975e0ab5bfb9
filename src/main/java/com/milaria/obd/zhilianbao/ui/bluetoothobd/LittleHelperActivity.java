/*
 * Keeps HAS_STARTED true between this screen's onCreate and onDestroy; the screen sets no content
 * view of its own.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd;

import android.app.Activity;
import android.os.Bundle;

/**
 * The driving-helper screen. BluetoothOBDParser reports the device's power-on only while it has
 * started, which HAS_STARTED tells. No screen of the app opens it.
 */
public class LittleHelperActivity extends Activity {

	public static boolean HAS_STARTED = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HAS_STARTED = true;
	}

	@Override
	protected void onDestroy() {
		HAS_STARTED = false;
		super.onDestroy();
	}
}
