/*
 * Listener that receives a GIF end flag, one of three constants, and a frame count.
 */
package com.milaria.obd.zhilianbao.ui.customview.gif;

public interface GifListener {

	public static final int		LOOP_ONLY			= 1;
	public static final int	 	FRAME_COUNT_ONLY	= 2;
	public static final int	 	LOOP_AND_FRAME_COUNT= 3;
	public void gifEnd(int flag);
	public void frameCount(int frameCount);
}
