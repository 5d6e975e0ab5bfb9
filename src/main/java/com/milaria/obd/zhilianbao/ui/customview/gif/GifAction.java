/*
 * Callback for GIF decoding status, given as one of four RETURN codes, and for playback end.
 */
package com.milaria.obd.zhilianbao.ui.customview.gif;

public interface GifAction {
	public int RETURN_FIRST = 1;
	public int RETURN_FINISH = 2;
	public int RETURN_CACHE_FINISH = 3;
	public int RETURN_ERROR = 4;	
	//当gif第一帧被解析或者gif完全解析结束时调用
	public void parseReturn(int status);	
	//gif播放完成调用该方法
	public void loopEnd();
}
