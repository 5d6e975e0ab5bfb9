/*
 * Callback that ArcMenu calls when a touch goes down on its control area.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.vo;

public interface OnScreenClickListener {
	
	void onScreenClick();
}
