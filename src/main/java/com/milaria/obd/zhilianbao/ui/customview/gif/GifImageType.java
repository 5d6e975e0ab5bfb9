/*
 * Three GIF display modes, each carrying a fixed integer code of 0, 1 or 2.
 */
package com.milaria.obd.zhilianbao.ui.customview.gif;

public enum GifImageType {
	WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);

	GifImageType(int ni) {
		nativeInt = ni;
	}

	final int nativeInt;
}
