/*
 * Holds a single screenshot bitmap and an X and Y position for the whole process, so one screen
 * can store a capture and another can read it, such as ContentPopView splitting the image at
 * positionY.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.graphics.Bitmap;

import cn.android_mobile.toolkit.Lg;

public class CaptureScreenTool {

	private Bitmap mBitmap = null;

	private int positionY;


	public int getPositionY() {
		return positionY;
	}

	public void setPositionY(int positionY) {
		Lg.print("positionY="+positionY);
		this.positionY = positionY;
	}


	private int positionX;


	public int getPositionX() {
		return positionX;
	}

	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

	private CaptureScreenTool() {
		mBitmap = null;

		// -1 marks a position as not yet set.
		positionY = -1;
		positionX = -1;

	}

	/**
	 * The holder class is loaded only on the first call, so the one instance is created lazily.
	 */
	public static final CaptureScreenTool InstanseCaptureScreenStack() {
		return CaptureScreenToolHolder.mCaptureScreenStack;
	}

	private static class CaptureScreenToolHolder {
		private static final CaptureScreenTool mCaptureScreenStack = new CaptureScreenTool();
	}

	public Bitmap getBitMap() {
		if (mBitmap != null) {
			return mBitmap;
		}
		return null;
	}

	/**
	 * Any earlier bitmap is recycled before the new one is stored; the tool then owns the new
	 * bitmap until the next add or destory.
	 */
	public void addBitMap(Bitmap bitmap) {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		mBitmap = bitmap;
	}

	public void destory() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
	}
}
