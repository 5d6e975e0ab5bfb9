/*
 * Walks the user through guide images, one per tap, and finishes with RESULT_OK after the third
 * tap, or at once when the right "skip" button is pressed. initData resets the tap counter and
 * shows the first image. The touch listener swaps the image on press and counts taps on release.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * 诊断引导
 */
public class Diagnose_GuideActivity extends LanvevikActivity {
	/**
	 * Images shown on the first and second presses; the image before any tap is set in initData.
	 */
	private int[] image_id = { R.drawable.car_guide2_02, R.drawable.car_guide3_02};
	private int falg = 0;// 标记 每次触摸自增1
	private ImageView iv_gui_images;
	/**
	 * Finishing after the taps goes through this handler with message 333, which is posted when
	 * the third release is counted.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 333) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnose_guide);
		setTitle("诊断引导");
		navigationBar.rightBtn.setVisibility(View.VISIBLE);
		navigationBar.rightBtn.setText("跳过");
		
	}
	@Override
	protected void initComp() {
		super.initComp();
		iv_gui_images=(ImageView) findViewById(R.id.iv_gui_images);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		iv_gui_images.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					Lg.print("start:" + falg);
					// falg 0 shows image_id[0] and falg 1 shows image_id[1]. From 2 on the image
					// is left unchanged, so the index stays inside the two-element array.
					if (falg <= 1) {
						iv_gui_images.setBackgroundResource(image_id[falg
								% image_id.length]);

					}

					break;
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_UP:
					// Counted on release: press and release three times and falg reaches 3, which
					// ends the guide.
					falg++;
					Lg.print("end:" + falg);
					if (falg == 3) {
						mHandler.sendEmptyMessage(333);
					}

					break;
				}
				// Returning true consumes the event so that the following move and up events keep
				// arriving at this view.
				return true;
			}
		});
		
		
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		falg = 0;
		   iv_gui_images.setBackgroundResource(R.drawable.car_guide1_02);
		
	}
	
}
