/*
 * Wraps a PopupWindow that sizes itself to its content and closes on a touch outside it. The
 * content view may be set in the constructor or later, but it must be set before showAtLocation.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware.vo;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MyPopWindow {

	private PopupWindow mWindow;
	private View mContentView;

	public MyPopWindow() {
		initWindow();
	}

	public MyPopWindow(View contentView) {
		mContentView = contentView;
		initWindow();
	}

	public void initWindow() {
		mWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set, together with the two settings below, so that outside
		// touches and back presses close the window.
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		// The no-argument constructor leaves the content view null, so the window has none until
		// setContentView is called.
		if (mContentView != null) {
			mWindow.setContentView(mContentView);
		}
	}

	public void setContentView(View contentView) {
		mContentView = contentView;
		mWindow.setContentView(mContentView);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Each call replaces the dismiss listener, which resets the parent's background to
		// transparent when the window closes.
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				parent.setBackgroundColor(Color.parseColor("#00000000"));
			}
		});

		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

}
