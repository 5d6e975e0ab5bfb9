/*
 * First-run guide screen that pages through seven full-screen images and then a last page with a
 * login button. When the app is not on its first run it goes straight to the login page and builds
 * nothing. Each image bitmap is kept on a stack so clear can recycle it before the login page
 * opens. One indicator dot is made per page, and the page listener highlights the dot whose index
 * matches the page shown, so the dot count and page count must stay equal.
 */
package com.milaria.obd.zhilianbao;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 首次启动引导页
 */

public class LoaddingActivity extends LanvevikActivity {
    private ViewPager       viewpager;
    private ArrayList<View> viewList;
    private int             ids[] = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4,
            R.drawable.guide_5, R.drawable.guide_6, R.drawable.guide_7 };
    private LinearLayout    points;
    private ArrayList<TextView>       _points = new ArrayList<TextView>();
    private View             loginappBtn;
    /**
     * Filled in onCreate in the same order as ids; emptied and set to null by clear.
     */
    private Stack<Bitmap>          bitmaps = new Stack<Bitmap>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadding);

        // Returns before navigationBar, viewpager or the dots are touched, so none of them are set
        // on this path.
        if (!isFirstAppRunning()) {
            pushActivity(LoginActivity2.class, true);
            return;
        }

        navigationBar.hidden();
        viewpager = (ViewPager) findViewById(R.id.loadding_viewpager);
        points = (LinearLayout) findViewById(R.id.activity_fault_detail_points);
        // 生成圆点
        for (int i = 0; i < ids.length + 1; i++) {
            TextView view = new TextView(this);
            view.setBackgroundResource(R.drawable.loadding_point_unselect);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dip2px(10), dip2px(10));
            view.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            param.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            points.addView(view, param);
            _points.add(view);
        }

        // 初始化选中第一个
        _points.get(0).setBackgroundResource(R.drawable.loadding_point_select);

        // 初始化每一个界面View对象
        viewList = new ArrayList<View>();
        for (int i = 0; i < ids.length; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bitmap = readBitmap(ids[i]);
            bitmaps.add(bitmap);
            image.setImageBitmap(bitmap);
            viewList.add(image);
        }
        View view = inflater.inflate(R.layout.guide, null);
        loginappBtn = view.findViewById(R.id.guide_login_app);
        viewList.add(view);

        // 设置适配器
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

        loginappBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recycles bitmaps before the login page opens.
                clear();
                pushActivity(LoginActivity2.class, true);
            }
        });
    }

    /**
     * Built when the activity object is created, but it reads viewList only when the pager asks,
     * by which time onCreate has filled it.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but kept in viewList, so instantiateItem can add
            // the same object again when the user pages back.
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
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so an identity check is enough.
            return view == object;
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Lg.print(Integer.valueOf(arg0));

            for (TextView textView : _points) {
                textView.setBackgroundResource(R.drawable.loadding_point_unselect);
            }
            // arg0 is a page index from 0 to 7, which matches the eight dots made in onCreate.
            _points.get(arg0).setBackgroundResource(R.drawable.loadding_point_select);
        }
    }	
    
    public void clear() {
    	if (bitmaps == null) {
    		return;
    	}
    	if(bitmaps.size() > 0){
    		// Only the bitmap on top of the stack, the last one read, is recycled here; clear()
    		// then drops the rest from the stack.
    		bitmaps.pop().recycle();
    	}
    	bitmaps.clear();
    	// After this the field is null, so any later call to clear() returns at once.
    	bitmaps = null;
    }
    
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
