/*
 * Draws an animated ring progress indicator on a transparent SurfaceView from a background thread.
 * surfaceCreated sets the drawing geometry and paints the background ring. start then spawns a
 * thread whose run loop widens the arc one step every 10 ms. The loop ends when it reaches max or
 * when the volatile flag is cleared by pause, stop or surface destruction. currentProgress is
 * shared between the caller's thread and the drawing thread.
 */
package com.milaria.obd.zhilianbao.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.android_mobile.toolkit.Lg;

public class CircleProgressBar extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder mHolder;
	/**
	 * 用于绘画的Canvas
	 */
	private Canvas canvas;

	private int width, height;

	/**
	 * 圆弧的宽度
	 */
	private int roundWidth;

	// 当前进度
	private int currentProgress = 0;
	// 最大进度
	private int max = 360;

	private int x, y; // 存x,y轴的变量

	private int bgColor = Color.parseColor("#10000000"); // 里面空白区域颜色
	private int arcColor = Color.parseColor("#ffffff"); // 圆弧的颜色
	private RectF rectf;
	private Thread drawThread;
	private Paint paint = new Paint();
	/**
	 * Written from the caller's thread and read by the drawing thread on every pass, so volatile
	 * lets the loop see a cleared value promptly.
	 */
	private volatile boolean flag;


	private Paint strokePaint;


	private void init(Context context) {

		mHolder = getHolder();
		mHolder.addCallback(this);



		strokePaint=new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);

		this.setFocusable(true); // 确保surface是被创建的
		// Placing the surface above the window with a transparent pixel format lets cleared pixels
		// show what lies beneath the view.
		this.setZOrderOnTop(true);// 设置画布 背景透明
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	/*
	 * 设置view的大小时执行
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Lg.print("surfaceChanged");
	}

	/**
	 * 设置view被创建时执行
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Lg.print("surfaceCreated");

		// 获取控件的宽度和高度
		width = getWidth();
		height = getHeight();
		Lg.print(width + "-" + height);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		// Stroke width scales with screen width at 8 px per 480 px, so a 1080 px wide screen gives
		// (int)(1080*8/480) = 18.
		roundWidth=(int)(displayWidth*8d/480);
		strokePaint.setStrokeWidth(roundWidth);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// Insetting the oval by half the stroke keeps the whole stroke inside the view; an 18 px
		// stroke starts the rectangle at 9,9.
		rectf = new RectF(roundWidth/2, roundWidth/2, getWidth()-roundWidth/2, getHeight()-roundWidth/2);

		clearBg();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Lg.print("surfaceDestroyed");
		// Clearing the flag ends the run loop, so the thread stops drawing to a surface that is
		// gone.
		flag = false;
	}

	@Override
	public void run() {
		// max is inclusive, so steps 0 through max are drawn, and the loop leaves as soon as flag
		// turns false.
		while (currentProgress <= max && flag) {
			sleep();
			drawTest(currentProgress);
			currentProgress += 1;
		}
	}

	public void drawTest(int i){
		canvas = mHolder.lockCanvas();
		// lockCanvas returns null while the surface is not ready, and the frame is then skipped.
		if(canvas == null) {
			return;
		}
		strokePaint.setColor(arcColor);
		// The sweep is i*360/100 degrees, drawn clockwise from 270, the top of the circle; i = 25
		// gives 90 and i = 100 a full ring.
		canvas.drawArc(rectf, 270, i*360/100, false, strokePaint);
		mHolder.unlockCanvasAndPost(canvas);
	}

	public void clearBg() {
		canvas = mHolder.lockCanvas();
		if(canvas == null) {
			return;
		}
		// CLEAR wipes every pixel to transparent, and the mode goes back to SRC so this paint
		// draws normally afterwards; then a faint full ring is drawn as the track.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));// 清屏操作
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));// 恢复默认
		strokePaint.setColor(bgColor);
		canvas.drawArc(rectf, 270, 360, false, strokePaint);
		mHolder.unlockCanvasAndPost(canvas);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleProgressBar(Context context) {
		super(context);
		init(context);
	}

	public void start(int m) {
		// Clearing flag and waiting for a running loop to exit ensures it has stopped before a
		// second thread is started.
		flag = false;
		if (drawThread != null) {
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		sleep();
		// currentProgress is not reset here, so a start after pause continues from the step
		// already reached.
		max = m;
		drawThread = new Thread(this);
		flag = true;
		drawThread.start();
	}

	public void pause() {
		flag = false;
	}

	public void stop() {
		Lg.println("", true);
		flag = false;
		// Both counters are reset so the next start begins a fresh sweep at step 0 with the
		// default maximum.
		max = 360;
		currentProgress = 0;
		sleep();
		clearBg();
		clearBg();
		clearBg();
	}

	/**
	 * 休眠
	 */
	public void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
