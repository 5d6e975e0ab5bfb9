/*
 * Draws a ring progress indicator on a regular View. setProgress stores a value from 0 to 100 and
 * invalidates the view, and onDraw redraws the arc from that value at the view's current size.
 */
package com.milaria.obd.zhilianbao.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class CustomRoundProgressBar extends View {

	private Paint mPaint = new Paint();

	private Canvas mCanvas;

	// 圆弧的宽度
	private int roundWidth = 0;

	// 当前进度
	private int progress;

	public CustomRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		roundWidth=(int)(displayWidth*8d/480);
		mPaint.setStrokeWidth(roundWidth);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		new RectF(roundWidth/2, roundWidth/2, getWidth()-roundWidth/2, getHeight()-roundWidth/2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mCanvas = canvas;
		super.onDraw(canvas);
		mPaint.setColor(Color.WHITE);
		// The oval is rebuilt from the current size on every draw and inset by half the stroke, so
		// resizing is followed.
		RectF rectf = new RectF(roundWidth/2, roundWidth/2, getWidth()-roundWidth/2, getHeight()-roundWidth/2);
		// The sweep runs clockwise from the top: progress 25 gives 25*360/100 = 90 degrees.
		mCanvas.drawArc(rectf, 270, progress * 360 / 100, false, mPaint);
	}


	public void setProgress(int p){
		// Negative values throw and values above 100 are clamped, so 150 is stored as 100.
		if(p<0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(p>100){
			p=100;
		}
		if(p<=100){
			this.progress = p;
			invalidate();
		}
	}
}
