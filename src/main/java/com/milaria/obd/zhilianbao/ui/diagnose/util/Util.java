/*
 * Maps a fault level to a drawable and to a colour resource, with the same cut points for both.
 * Zero or less is normal, 1 to 3 each have their own, and every level above 3 shares the last.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.util;

import com.milaria.obd.zhilianbao.R;

/**
 * Icon and colour of a fault level ("levle" in the diagnosis and care replies): 0 is normal, then
 * 1 slight (轻微), 2 general (一般), 3 medium (中等), 4 and above severe (严重).
 */
public class Util {

	/** A drawable resource id for the level. */
	public static int getLevelImage(int level) {
		// Negative levels fall into the normal case, not the default of the switch.
		if (level <= 0) {
			return R.drawable.mark_right_green;
		}
		switch (level) {
			case 1:
				return R.drawable.message_fault_detail_img_qinwei;
			case 2:
				return R.drawable.message_fault_detail_img_yiban;
			case 3:
				return R.drawable.message_fault_detail_img_zhongdeng;
			default:
				return R.drawable.message_fault_detail_img_yanzhong;
		}
	}

	/** A colour resource id for the level (to pass to Resources.getColor). */
	public static int getLevelColor(int level) {
		// The holo colours are framework resources from android.R, not from the app's R.
		if (level <= 0) {
			return android.R.color.holo_green_dark;
		}
		switch (level) {
			case 1:
				return android.R.color.holo_orange_light;
			case 2:
				return android.R.color.holo_orange_dark;
			case 3:
				return android.R.color.holo_red_light;
			default:
				return android.R.color.holo_red_dark;
		}
	}
}
