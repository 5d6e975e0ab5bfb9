/*
 * Returning false from both touch methods keeps the pager from ever taking a swipe. Touches still
 * reach the pages' own views, and setCurrentItem still changes the page.
 */
package com.milaria.obd.zhilianbao.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the finger cannot page: the screen moves between its pages in code only (each
 * page is checked before the next one shows).
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
