/*
 * Draws a circular loading indicator on a RelativeLayout: a filled circle with rings, an optional
 * progress arc on the rim or an inner ring, centred text with an optional unit, and an optional
 * centred bitmap. onSizeChanged computes the circle's centre and radius from the measured size
 * minus padding, and onDraw paints circle, message, outer arc and bitmap in that order with one
 * shared Paint whose settings each step overwrites. The public show and setProgress methods only
 * store values and flags and then invalidate, so the next draw reflects them. A touch counts as a
 * click when the finger moves no more than threshold pixels and the press starts inside the
 * circle.
 */
package com.milaria.obd.zhilianbao.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.milaria.obd.zhilianbao.R;

/**
 * 圆形加载视图
 */
public class LoadView extends RelativeLayout {
    /**
     * When true, addLog writes every message at error level under TAG.
     */
    private static final boolean LOG = true;
    private static final String TAG = "LoadView";
    private String message = null;
    private String unit = "%";
    /**
     * Gap in pixels between the right edge of the message and the start of the unit text.
     */
    private int unitBetweenMessage = 15;
    /**
     * Defaults only; the constructor replaces both with dimension resources.
     */
    private float unitTextSize = 60, messageTextSize = 120;
    private float grayBackgroundWidth;
    private float greenCircleBackgroundWidth;
    private float progressWidth;
    /**
     * max is the divisor in every sweep and percentage calculation, so it has to be non-zero.
     */
    int max = 100, progress = 0;
    /**
     * Opaque white fill for the circle; the two bar colours feed the rings and arcs.
     */
    int circleColor = 0xFFFFFFFF;
    int progressBarColor = Color.rgb(0x49, 0xbc, 0x61), progressBarBackground = Color.rgb(0xe2, 0xe4, 0xe7);

    private Paint mPaint = new Paint();
    private Circle mCircle = new Circle();
    private Context mContext;
    private Bitmap mBitmap = null;
    /**
     * Visibility flags read by the draw steps; reset restores these same defaults.
     */
    private boolean isShowUnit = false;
    private boolean isShowBitmap = false;
    private boolean isShowCirlce = true;
    boolean isShowProgress = false;
    private boolean isShowMessage = false;
    private boolean isShowInnerProgress = false;

    /**
     * Reads every text size and stroke width as pixels from dimension resources; the other two
     * constructors delegate here.
     */
    public LoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        messageTextSize = mContext.getResources().getDimension(R.dimen.load_view_message_text_size);
        unitTextSize = mContext.getResources().getDimension(R.dimen.load_view_unit_text_size);
        grayBackgroundWidth = mContext.getResources().getDimension(R.dimen.load_view_gray_background_width);
        greenCircleBackgroundWidth = mContext.getResources().getDimension(R.dimen.load_view_green_background_width);
        progressWidth = mContext.getResources().getDimension(R.dimen.load_view_progress_width);
    }

    /**
     * Restores the default flags, leaving only the plain circle, but does not invalidate, so the
     * change appears at the next redraw.
     */
    public void reset() {
        isShowUnit = false;
        isShowBitmap = false;
        isShowCirlce = true;
        isShowProgress = false;
        isShowMessage = false;
        isShowInnerProgress = false;
    }

    /**
     * Paints the white disc, a half-transparent ring inset from the rim, an optional arc on that
     * ring, and then a ring on the rim whose colour shows whether inner-progress mode is on.
     */
    private void drawCircle(Canvas canvas) {
        if (isShowCirlce) {
            mPaint.setAntiAlias(true);
            mPaint.setColor(circleColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCircle.x, mCircle.y, mCircle.radius, mPaint);
            //内部的绿色边框
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(greenCircleBackgroundWidth);
            mPaint.setColor(progressBarColor);
            // Set after setColor because setColor also resets alpha; 127 gives roughly half
            // opacity and stays on the shared paint until the next setColor.
            mPaint.setAlpha(127);
            // Inset ring radius: a 300-pixel-high view with no padding has radius 150, minus
            // 300/15 = 20, giving 130.
            int radius = mCircle.radius - getMeasuredHeight() / 15;
            canvas.drawCircle(mCircle.x, mCircle.y, radius, mPaint);

            //内部进度轨迹
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
            if (isShowInnerProgress) {
                mPaint.setColor(Color.parseColor("#7ecef4"));
                RectF rectf = new RectF(mCircle.x - radius, mCircle.y - radius, mCircle.x + radius, mCircle.y + radius);
                // The sweep starts at 270 degrees, the top, and runs clockwise; multiplying before
                // dividing keeps precision, e.g. progress 25 of 100 gives 25*360/100 = 90 degrees.
                canvas.drawArc(rectf, 270, progress * 360 / max, false, mPaint);

            }
            //外圈边框
            mPaint.setStrokeWidth(grayBackgroundWidth);
            // In inner-progress mode the rim ring takes the progress colour, otherwise the
            // background colour.
            if (isShowInnerProgress) {
                mPaint.setColor(progressBarColor);

            } else {
                mPaint.setColor(progressBarBackground);
            }
            canvas.drawCircle(mCircle.x, mCircle.y, mCircle.radius, mPaint);
        }
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(Context context) {
        this(context, null);
    }

    /**
     * Turning the outer arc on or off also clears inner-progress mode, so this call never leaves
     * both arcs showing.
     */
    public void showProgress(boolean isShow) {
        isShowProgress = isShow;
        isShowInnerProgress = false;
        invalidate();
    }

    /**
     * Drawn over the rim at the full circle radius, after the circle and message, using the same
     * 270-degree start as the inner arc.
     */
    private void drawProgress(Canvas canvas) {
        if (isShowProgress) {
            mPaint.setAntiAlias(true);//抗锯齿
            mPaint.setStrokeWidth(progressWidth);//边框画笔的宽度
            mPaint.setStrokeCap(Paint.Cap.ROUND);//圆角
            mPaint.setStyle(Paint.Style.STROKE); //空心绘画
            mPaint.setColor(progressBarColor);
            RectF rectf = new RectF(mCircle.x - mCircle.radius, mCircle.y - mCircle.radius, mCircle.x + mCircle.radius, mCircle.y + mCircle.radius);
            //画弧
            canvas.drawArc(rectf, 270, progress * 360 / max, false, mPaint);
        }
    }

    /**
     * The message is centred by half its measured width and lowered by a quarter of the font
     * height so it sits near the vertical centre; the unit, when shown, starts unitBetweenMessage
     * pixels to its right.
     */
    private void drawMessage(Canvas canvas) {
        mPaint.setTextSize(messageTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        if (isShowMessage) {
            float textHeight = fm.descent - fm.ascent;
            float textWidth = mPaint.measureText(message);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(message, mCircle.x - textWidth / 2, mCircle.y + textHeight / 4, mPaint);
            if (isShowUnit && unit != null) {
                mPaint.setTextSize(unitTextSize);
                mPaint.setColor(Color.BLACK);
                // textWidth was measured at messageTextSize before the paint switched to
                // unitTextSize, so the unit lines up with the larger message text.
                canvas.drawText(unit, mCircle.x + textWidth / 2 + unitBetweenMessage, mCircle.y + textHeight / 4, mPaint);
            }

        }
    }

    /**
     * Centres the bitmap on the circle centre using its own width and height; nothing is drawn
     * until a bitmap has been supplied.
     */
    void drawBitmap(Canvas canvas) {
        if (isShowBitmap && mBitmap != null) {
            mPaint.setAntiAlias(true);
            canvas.drawBitmap(mBitmap, mCircle.x - mBitmap.getWidth() / 2, mCircle.y - mBitmap.getHeight() / 2, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The draw order sets the stacking: message and outer arc over the circle, bitmap over
        // everything.
        super.onDraw(canvas);
        drawCircle(canvas);
        drawMessage(canvas);
        drawProgress(canvas);
        drawBitmap(canvas);
    }

    /**
     * getWidth没有初始化,所以在尺寸变化回调中初始化中心点
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCircle();
    }

    /**
     * The centre is the middle of the padded content area and the radius is half its smaller side;
     * a 400 by 300 view with padding 10 on each side gives content 380 by 280, centre (200, 150)
     * and radius 140.
     */
    private void initCircle() {
        //需要减掉paddding
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mCircle.x = width / 2 + getPaddingLeft();
        mCircle.y = height / 2 + getPaddingTop();
        mCircle.radius = Math.min(width, height) / 2;
    }

    /**
     * Replaces the stored bitmap even when show is false, so a later showBitmap(true) displays
     * this one.
     */
    public void showBitmap(boolean show, Bitmap mBitmap) {
        isShowBitmap = show;
        this.mBitmap = mBitmap;
        invalidate();
    }

    /**
     * Keeps whatever bitmap is stored and only toggles its visibility.
     */
    public void showBitmap(boolean show) {
        isShowBitmap = show;
        invalidate();
    }

    /**
     * Decodes the resource again on every call.
     */
    public void showBitmap(boolean show, int id) {
        isShowBitmap = show;
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
        invalidate();
    }

    public void showUnit(boolean show, String m) {
        unit = m;
        isShowUnit = show;
        invalidate();
    }

    public void showUnit(boolean show) {
        isShowUnit = show;
        invalidate();
    }

    /**
     * Sets unit, message and both flags together so they change in a single redraw.
     */
    public void showMessageAndUnit(boolean isShowUnit, String unit, boolean isShowMessage, String message) {
        this.unit = unit;
        this.isShowUnit = isShowUnit;
        this.isShowMessage = isShowMessage;
        this.message = message;
        invalidate();
    }

    public void showMessageAndUnit(boolean isShowUnit, String unit, boolean isShowMessage, int id) {
        this.unit = unit;
        this.isShowUnit = isShowUnit;
        this.isShowMessage = isShowMessage;
        this.message = mContext.getResources().getString(id);
        invalidate();
    }

    public void showMessage(boolean show, String m) {
        isShowMessage = show;
        this.message = m;
        invalidate();
    }

    /**
     * The message is looked up from a string resource and logged through addLog before the redraw.
     */
    public void showMessage(boolean show, int id) {
        isShowMessage = show;
        message = mContext.getResources().getString(id);
        addLog("message :" + message);
        invalidate();
    }

    public void showMessage(boolean show) {
        isShowMessage = show;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Does not redraw; the new max is used at the next draw or setProgress call.
     */
    public void setMax(int max) {
        this.max = max;

    }

    public int getProgress() {
        return progress;
    }

    /**
     * Also rewrites the message as a whole-number percentage, e.g. progress 37 of max 200 gives
     * 3700/200 = 18; the flags are untouched, so the text shows only if isShowMessage is already
     * on.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.message = "" + progress * 100 / max;
        invalidate();
    }

    /**
     * Forces outer-arc mode and hides message and unit, while still refreshing the percentage text
     * for later display.
     */
    public void setProgress(int progress, boolean showProgress) {
        this.progress = progress;
        isShowMessage = false;
        isShowUnit = false;
        isShowProgress = true;
        message = "" + progress * 100 / max;
        invalidate();
    }

    /**
     * Sets up outer-arc mode in one call, with the percentage text and unit shown as the flags
     * say, and turns the inner arc off.
     */
    public void setProgress(int progress, int max, String unit, boolean isShowUnit, boolean isShowMessage) {
        this.progress = progress;
        this.max = max;
        this.unit = unit;
        this.isShowMessage = isShowMessage;
        this.isShowUnit = isShowUnit;
        isShowProgress = true;
        isShowInnerProgress = false;
        message = "" + progress * 100 / max;
        invalidate();
    }

    /**
     * 显示圆周内部的的逐渐增高的效果
     */
    public void setProgress(int progress, int max) {
        // The message text is left as it was but hidden; with the outer arc off, drawCircle draws
        // the inner arc and colours the rim ring.
        this.progress = progress;
        this.max = max;
        isShowMessage = false;
        isShowUnit = false;
        isShowProgress = false;
        isShowInnerProgress = true;
        invalidate();
    }

    /**
     * isClick stays true while the finger stays within threshold pixels of the down point stored
     * in x and y.
     */
    boolean isClick = false;
    float x = 0, y = 0, threshold = 5;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning true here claims the gesture so later move and up events reach this
                // view.
                isClick = true;
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // onClick hit-tests the stored down point, so x and y are cleared only after it
                // runs.
                if (isClick)
                    onClick();
                x = 0;
                y = 0;
                boolean re = isClick;
                isClick = false;
                return re;
            case MotionEvent.ACTION_MOVE:
                // Moving more than threshold on either axis cancels the click; down at (100, 100)
                // then a move to (106, 100) exceeds 5 and cancels it.
                if (Math.abs(event.getX() - x) > threshold || Math.abs(event.getY() - y) > threshold)
                    isClick = false;
                break;
        }
        return isClick;
    }

    public void setCircleClickListener(onCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    private onCircleClickListener circleClickListener;

    /**
     * Fires the listener only when the press started inside the circle and a listener is set.
     */
    void onClick() {
        addLog("onClick :" + mCircle.contains(x, y) + "  circleClickListener :" + circleClickListener);
        if (mCircle.contains(x, y) && circleClickListener != null) {
            circleClickListener.onClick();
        }
    }

    public interface onCircleClickListener {
        void onClick();
    }

    /**
     * Centre and radius are filled by initCircle; contains is a strict distance test, so with
     * centre (200, 150) and radius 140 the point (300, 250) lies about 141.4 away and counts as
     * outside.
     */
    class Circle {
        int radius;
        float x, y;

        boolean contains(float x, float y) {
            return Math.sqrt(Math.abs(x - this.x) * Math.abs(x - this.x) + Math.abs(y - this.y) * Math.abs(y - this.y)) < radius;
        }
    }

    /**
     * Logs at error level, and only while LOG is true.
     */
    private static void addLog(String message) {
        if (LOG) {
            Log.e(TAG, message);
        }
    }
}
