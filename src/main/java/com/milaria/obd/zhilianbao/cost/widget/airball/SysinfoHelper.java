/*
 * Lazily creates one shared instance under a class-wide lock and reports hardware acceleration as
 * supported on API level 11 (HONEYCOMB) or newer, and unsupported below it.
 */
package com.milaria.obd.zhilianbao.cost.widget.airball;

import android.os.Build;

public class SysinfoHelper {

	private static SysinfoHelper instance = null;
	public synchronized static SysinfoHelper getInstance(){
		if (instance == null) {
			instance = new SysinfoHelper();
		}
		return instance;
	}
	public boolean supportHardwareAccelerated(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			return true;
		}else{
			return false;
		}
	}
}
