/*
 * Every call reads the activity's mViewList, so the page count and the pages always follow that
 * list. The pages are the views themselves, which is why isViewFromObject compares by identity.
 */
package com.milaria.obd.zhilianbao.ui.account.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.milaria.obd.zhilianbao.ui.account.RegisterActivity;

/**
 * Pages of the legacy register screen: the views in the activity's mViewList, in order.
 */
public class RegistViewPagerAdapter extends PagerAdapter {
	private final RegisterActivity activity;

	public RegistViewPagerAdapter(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.mViewList.get(position);
		// A view that still has a parent would throw on a second addView, so it is only added when
		// it is detached.
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only removed from the container and stays in mViewList, so instantiateItem
		// can attach the same view again later.
		container.removeView((View) object);
	}
}
