/*
 * onCreate wraps the screen in a SlidingMenu once the base activity has built it. rootView is
 * detached from its window parent, set as the menu's content, and the menu takes its place at full
 * size. slidingMenu is null until then, so setBehindContentView, getSlidingMenu and showContent
 * work only after this class's onCreate has run.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.os.Bundle;
import android.view.ViewGroup;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * An app screen with side menus: the whole screen (navigation bar and body) becomes the sliding
 * menu's content, the left menu is set with setBehindContentView and the right one through
 * getSlidingMenu(). Its content carries its own title bar, so the navigation bar is hidden.
 */
public abstract class SlidingFragmentActivity extends LanvevikActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationBar.hidden();
		slidingMenu = new SlidingMenu(this);
		ViewGroup window = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so rootView must leave the window before setContent
		// takes it.
		window.removeView(rootView);
		slidingMenu.setContent(rootView);
		window.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the left menu. */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Closes any open menu. */
	public void showContent() {
		slidingMenu.showContent();
	}
}
