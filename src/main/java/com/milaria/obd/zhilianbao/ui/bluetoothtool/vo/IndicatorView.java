/*
 * Adds a live reading on top of the base gauge: a coloured progress arc traced over the inner
 * semicircle and bold centred text such as "0.0V". Callers pass a value, a label and a colour to
 * setProgressAndContent, which stores them and requests a redraw. onMeasure sizes the view to half
 * its default measured width unless the parent fixes the size.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothtool.vo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class IndicatorView extends IndicatorBaseView {

    public static final float DEFAULT_WARNING_VALUE = 11.5f;
    public static final float DEFAULT_MAX_VALUE = 16f;

    public static final int DEFAULT_PROGRESSBAR_COLOR = Color.parseColor("#3baa54");


    private Paint mCirclePaint;

    private Paint mTextPaint;

    /**
     * 进度圆弧的颜色
     */
    private int mProgressColor;

    /**
     * Angle of the progress arc in degrees. It stays 0 until the first setProgressAndContent call,
     * so no arc shows before then.
     */
    private float mSweepAngle = 0;

    private int mContentTextColor = Color.parseColor("#595959");

    /**
     * 圆形中间的文字
     */
    private String mContentText = "0.0V";

    private float mContentTextSize = 50f;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IndicatorView(Context context) {
        super(context);
        init();

    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mInnerCircleStrokeWidth);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mTextPaint.setColor(mContentTextColor);
        mTextPaint.setTextSize(mContentTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw must run first because it builds mInnerRectF and mInnerCircle on the first
        // frame, and the arc and text below depend on them.
        super.onDraw(canvas);


        mCirclePaint.setColor(mProgressColor);
        canvas.drawArc(mInnerRectF, 180, mSweepAngle, false, mCirclePaint);//进度圆弧
        float text_w = mTextPaint.measureText(mContentText);
        // The text is centred horizontally on the circle centre, with its baseline on the centre
        // line.
        canvas.drawText(mContentText, mInnerCircle.centerX - (text_w / 2), mInnerCircle.centerY, mTextPaint);

    }

    public void setProgressAndContent(float valueProgress, String content, int progressColor) {

        // A value of 8 with mMaxValue 16 gives 90 degrees, half the semicircle. Values above 16
        // sweep past the right end.
        mSweepAngle = 180 * valueProgress / mMaxValue;
        mContentText = content;
        mProgressColor = progressColor;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a wrap_content view in a 1080 px wide parent is first measured at 1080 by
        // the default View logic, so the default size here is 540.
        int defaultSize = getMeasuredWidth() / 2; // 默认宽度
        int width = this.measureDimension(defaultSize, widthMeasureSpec);
        int height = this.measureDimension(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec); // 测量模式
        int specSize = MeasureSpec.getSize(measureSpec); // 尺寸大小

        if (specMode == MeasureSpec.EXACTLY) { // 精确模式
            result = specSize;
        }
        else if (specMode == MeasureSpec.AT_MOST) { // 如果是最大模式,表示取测量尺寸和指定大小的最小值
            result = Math.min(defaultSize, specSize);
        }

        // Under UNSPECIFIED neither branch runs, so defaultSize is returned.
        return result;
    }

}
