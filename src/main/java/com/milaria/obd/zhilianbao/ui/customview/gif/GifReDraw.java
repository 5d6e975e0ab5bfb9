/*
 * Single-method callback that asks its implementer to redraw and return an int.
 */
package com.milaria.obd.zhilianbao.ui.customview.gif;

public interface GifReDraw {
	public int reDraw();
}
