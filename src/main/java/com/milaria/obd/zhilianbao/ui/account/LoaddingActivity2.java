/*
 * A guide screen that decodes six images once into ImageViews and pages through them in a
 * ViewPager. A row of dots marks the current page. Two buttons open LoginActivity2, or
 * RegisterActivity with key_step 0. The decoded bitmaps are kept on a stack, and clear recycles
 * them when the activity is destroyed.
 */
package com.milaria.obd.zhilianbao.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class LoaddingActivity2 extends LanvevikActivity {
	private ViewPager viewpager;
	private LinearLayout points;
	private Button loginappBtn, joinBtn;
	/**
	 * The order of this array sets both the page order and the number of dots, so adding an entry
	 * adds a page and a matching dot.
	 */
	private int[] ids = new int[] { R.drawable.guide2_1, R.drawable.guide2_2, R.drawable.guide2_3, R.drawable.guide2_4, R.drawable.guide2_5, R.drawable.guide2_6 };
	private ArrayList<TextView> _points = new ArrayList<>();
	private ArrayList<View> viewList;
	private Stack<Bitmap> bitmaps = new Stack<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadding2);
		navigationBar.hidden();
		viewpager = (ViewPager) findViewById(R.id.loadding_viewpager);
		points = (LinearLayout) findViewById(R.id.activity_fault_detail_points);

		for (int i = 0; i < ids.length; i++) {
			TextView point = new TextView(this);
			point.setBackgroundResource(R.drawable.loadding_point_unselect);
			// Each dot is 10 dp square with 5 dp margins; dip2px converts these to pixels for the
			// screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(10), dip2px(10));
			point.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
			params.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
			points.addView(point, params);
			_points.add(point);
		}

		// Page 0 is shown first and no page-selected event fires for it, so its dot is highlighted
		// by hand.
		_points.get(0).setBackgroundResource(R.drawable.loadding_point_select);

		viewList = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap bitmap = readBitmap(ids[i]);
			// Each bitmap is kept here as well as in its view so clear can recycle every one
			// later.
			bitmaps.add(bitmap);
			view.setImageBitmap(bitmap);
			viewList.add(view);
		}

		loginappBtn = (Button) findViewById(R.id.btn_to_login);
		joinBtn = (Button) findViewById(R.id.btn_to_join);

		// The adapter is a field created before onCreate runs, but it reads viewList only when it
		// is called, so viewList must be filled before this line.
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 登录
		loginappBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(LoginActivity2.class, false);
			}
		});
		// 注册
		joinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoaddingActivity2.this, com.milaria.obd.zhilianbao.ui.register.RegisterActivity.class);
				intent.putExtra("key_step", 0);

				pushActivity(intent);
			}
		});
	}

	/**
	 * Reuses the prebuilt views. instantiateItem adds the view and returns it as the page key.
	 * isViewFromObject compares by identity, and destroyItem removes the same view from the
	 * container.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {

			Lg.print(position);

			// Resets every dot and then highlights one, so exactly one dot is selected. The
			// position indexes _points directly, which works because both lists are built from
			// ids.
			Iterator<TextView> iterator = _points.iterator();
			while (iterator.hasNext()) {
				TextView img = iterator.next();
				img.setBackgroundResource(R.drawable.loadding_point_unselect);
			}
			_points.get(position).setBackgroundResource(R.drawable.loadding_point_select);

		}
	}

	/**
	 * Pops and recycles each bitmap in reverse order, six at most. Setting the stack to null turns
	 * a second call into a no-op.
	 */
	public void clear() {
		if (bitmaps != null) {
			int bitmapsSize = bitmaps.size();
			while (bitmapsSize > 0) {
				bitmaps.pop().recycle();
				bitmapsSize = bitmaps.size();
			}
			bitmaps.clear();
			bitmaps = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		clear();
	}

}
