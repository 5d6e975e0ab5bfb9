/*
 * Draws a static half-circle gauge: a light upper semicircle, tick marks labelled 0, 11.5 and 16,
 * and a thinner darker arc around it. onDraw runs three steps in a fixed order. The later two
 * steps read mInnerRectF and mInnerCircle, which drawInnerCircle fills from the view width on the
 * first frame. All geometry is cached after that first frame, so later size changes do not move
 * it. One Paint is shared, and each step resets the style, colour and width it needs.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothtool.vo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class IndicatorBaseView extends View {
    /**
     * 圆心坐标
     */
    class Circle {
        public int centerX ;
        public int centerY ;
    }

    /**
     * 小圆的半径
     */
    protected int mInnerCircleRadius = 0;

    /**
     * 小圆的中心坐标
     */
    protected Circle mInnerCircle;

    /**
     * 小圆弧的外轮廓矩形
     */
    protected RectF mInnerRectF;

    /**
     * 小圆弧的宽度(弧线的宽度)
     */
    protected float mInnerCircleStrokeWidth = 15;

    /**
     * 大圆弧的宽度(弧线的宽度)
     */
    private float mOuterCircleStrokeWidth ;

    /**
     * Top of the scale. The 11.5 tick is placed using the ratio 11.5 / mMaxValue, and subclasses
     * scale progress against this value too.
     */
    protected int mMaxValue = 16;



    private Paint mPaint;

    /**
     * 这里是大圆弧的线条颜色
     */
    private int mOuterCircleColor = Color.parseColor("#929191");

    /**
     * 这里是小圆弧的线条颜色
     */
    private int mInnerCircleColor = Color.parseColor("#d5d5d5");

    /**
     * 指示线的长度
     */
    private int mSmallIndicatorHeight ;



    /**
     * 外套矩形
     */
    private RectF mOuterRectF = null;

    /**
     * 指示线长度是的辅助类
     */
    private IndicatorMetrics mIndicatorMetrics;

    /**
     * 指示点上数字的大小
     */
    private float mIndicatorTextSize  = 26;

    /**
     * 11.5刻度指示线及其文字的坐标
     */
    class IndicatorMetrics {
        public float startX_11_5;
        public float startY_11_5;
        public float stopX_11_5;
        public float stopY_11_5;
        public float textStartX_11_5;
        public float textStartY_11_5;
        public float textHeight;
    }

    public IndicatorBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IndicatorBaseView(Context context) {
        super(context);
        init(context);
    }

    public IndicatorBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Stroke widths and the tick length all derive from mInnerCircleStrokeWidth. With 15, the
        // outer stroke is 6 and the tick length is (int) 24.0 = 24.
        mOuterCircleStrokeWidth = (float)(0.4 * mInnerCircleStrokeWidth);
        mInnerCircle = new Circle();
        mSmallIndicatorHeight = (int)( 1.6 * mInnerCircleStrokeWidth);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v("onDraw" , "*****");

        drawInnerCircle(canvas);
        drawIndicator(canvas);
        // The order matters. drawIndicator and drawOuterCircle read the geometry that
        // drawInnerCircle creates. drawOuterCircle also leaves the paint in STROKE style, which
        // drawInnerCircle relies on in the next frame because it never sets the style itself.
        drawOuterCircle(canvas);
    }



    /**
     * 这里真正画出的半圆圆弧
     */
    private void drawInnerCircle(Canvas canvas) {
        mPaint.setColor(mInnerCircleColor);
        mPaint.setStrokeWidth(mInnerCircleStrokeWidth);
        // For a width of 800: centerX is 400 and the radius is 200, so left is 200 and right is
        // 600. Top is 400-200-80 = 120 and bottom is 520, which puts the circle centre at (400,
        // 320), 80 px above the middle of the width-based square.
        if (mInnerRectF == null) {
            mInnerRectF = new RectF();
            int centerX = getWidth()/2;
            Log.v("centerX" , "" + centerX);
            mInnerCircleRadius = centerX/2;
            mInnerRectF.left = centerX - mInnerCircleRadius;
            mInnerRectF.right = centerX + mInnerCircleRadius;
            int top = centerX - mInnerCircleRadius -80;
            int bottom = centerX + mInnerCircleRadius -80;
            if(top>0){
                mInnerRectF.top = top;
                mInnerRectF.bottom = bottom;
            }
            else {
                // When top would not be positive, the rectangle keeps RectF's default top of 0,
                // and only right and bottom are set, bottom to centerX + radius.
                mInnerRectF.right = centerX + mInnerCircleRadius;
                mInnerRectF.bottom = centerX + mInnerCircleRadius;
            }
            mInnerCircle.centerX =(int)(mInnerRectF.left + mInnerCircleRadius);
            mInnerCircle.centerY =(int)(mInnerRectF.top + mInnerCircleRadius);
        }
        // A start angle of 180 with a sweep of 180 runs clockwise from the left end over the top
        // to the right end, so only the upper half is drawn.
        canvas.drawArc(mInnerRectF, 180, 180, false, mPaint);

    }


    /**
     * 刻度指示线
     *
     */
    private void drawIndicator(Canvas canvas) {
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth((float)(0.6*mInnerCircleStrokeWidth));
        // The 0 tick extends left from the arc's left edge by mSmallIndicatorHeight, 12 px above
        // the centre line. It is drawn in the inner-circle colour still set on the paint.
        canvas.drawLine(mInnerRectF.left - mSmallIndicatorHeight , mInnerCircle.centerY - 12, mInnerRectF.left , mInnerCircle.centerY - 12, mPaint);

        if(mIndicatorMetrics == null) {
            mIndicatorMetrics = new IndicatorMetrics();
            // acos(11.5 / 16) is about 44 degrees from the right end, so the tick's horizontal
            // offset from the centre is radius * 11.5 / 16. With the example geometry the tick
            // runs from about (544, 181) outward 24 px along the radius to about (561, 164).
            double angle = Math.acos(11.5 / mMaxValue);

            mIndicatorMetrics.startX_11_5 = (float)(mInnerCircle.centerX + mInnerCircleRadius * Math.cos(angle));
            mIndicatorMetrics.startY_11_5 = (float)(mInnerCircle.centerY -mInnerCircleRadius * Math.sin(angle));
            mIndicatorMetrics.stopX_11_5 = (float)(mInnerCircle.centerX + (mInnerCircleRadius +mSmallIndicatorHeight) * Math.cos(angle));
            mIndicatorMetrics.stopY_11_5 = (float)(mInnerCircle.centerY - (mInnerCircleRadius+ mSmallIndicatorHeight) * Math.sin(angle));
        }
        canvas.drawLine(mIndicatorMetrics.startX_11_5 , mIndicatorMetrics.startY_11_5, mIndicatorMetrics.stopX_11_5 , mIndicatorMetrics.stopY_11_5, mPaint);
        canvas.drawLine(mInnerCircle.centerX + mInnerCircleRadius , mInnerCircle.centerY - 12, mInnerCircle.centerX + mInnerCircleRadius + mSmallIndicatorHeight , mInnerCircle.centerY - 12, mPaint);

        // 分别把0，11.5，16的数字写在指示线附近
        mPaint.setTextSize(mIndicatorTextSize);
        mPaint.setColor(mOuterCircleColor);
        Paint.FontMetrics m_0 =  mPaint.getFontMetrics();
        float indicatorValueHeight = (m_0.descent - m_0.ascent);
        canvas.drawText("0",  mInnerCircle.centerX - mInnerCircleRadius+16, mInnerCircle.centerY, mPaint);
        // A zero X also serves as the marker that the label position has not been computed yet.
        if(mIndicatorMetrics.textStartX_11_5 == 0) {
            float text_11_5_Length = mPaint.measureText("11.5");
            float angle2 = (float)Math.acos(11.5 / mMaxValue);
            // The label ends horizontally where the tick starts, and its baseline sits one text
            // height below the tick start, placing it just inside the arc under the tick.
            mIndicatorMetrics.textStartX_11_5 = (float)(mInnerCircle.centerX + mInnerCircleRadius * Math.cos(angle2) - text_11_5_Length);
            mIndicatorMetrics.textStartY_11_5 = (float)(mInnerCircle.centerY - mInnerCircleRadius * Math.sin(angle2) + indicatorValueHeight);
        }
        canvas.drawText("11.5", mIndicatorMetrics.textStartX_11_5, mIndicatorMetrics.textStartY_11_5, mPaint);


        float text_16_length = mPaint.measureText("16");
        // "0" and "16" both use the centre line as their baseline and are pulled 16 px inward from
        // the arc ends. "16" is also shifted left by its own width so that it ends at that point.
        canvas.drawText("16",  mInnerCircle.centerX + mInnerCircleRadius - text_16_length-16 , mInnerCircle.centerY, mPaint);


    }


    /**
     * 在半圆圆弧外再包一层圆弧
     */
    private void drawOuterCircle(Canvas canvas) {


        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mOuterCircleColor);
        mPaint.setStrokeWidth(mOuterCircleStrokeWidth);
        if(mOuterRectF == null) {
            mOuterRectF = new RectF();
            // The outer ring is pushed out by the tick length plus 8 px so it clears the tick
            // ends. In the example it spans 168..632 horizontally and 88..552 vertically.
            int aditionalPadding = 8 + mSmallIndicatorHeight;
            mOuterRectF.left = mInnerRectF.left - aditionalPadding;
            mOuterRectF.top = mInnerRectF.top - aditionalPadding;
            mOuterRectF.right = mInnerRectF.right + aditionalPadding;
            mOuterRectF.bottom = mInnerRectF.bottom + aditionalPadding;
        }
        canvas.drawArc(mOuterRectF, 180 , 180 , false, mPaint);



    }
}
