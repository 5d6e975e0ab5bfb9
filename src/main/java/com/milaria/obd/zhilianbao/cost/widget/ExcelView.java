/*
 * Horizontal bar with a value label: one child is stretched to a width in proportion to
 * currentSize over maxSize, and a TextView shows the text. onMeasure sizes the bar, measures the
 * label and sets isShowEnd to record whether the label fits to the right of the bar. onLayout
 * reads that flag to place the label beside the bar or inside its end. Look and padding come from
 * styled attributes read once in the constructor, and setDate supplies the numbers and the text.
 */
package com.milaria.obd.zhilianbao.cost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;

/**
 * Excel表格显示条，在ViewGroup中放入2个View。<br/>
 * 第一个View为进度条（View没有设定显示内容，通过设定drawable实现长度变长），<br/>
 * 第二个View为TextView（放入money数值）<br/>
 */
public class ExcelView extends ViewGroup {

    /**
     * Bar child with no content; its width is set in onMeasure, so only its background makes it
     * visible.
     */
    View progressView;
    TextView titleView;

    /**
     * 标题如果长度较多，标题会显示在进度条内部。
     * 标题能放下时，标题显示在进度条外部（右侧）
     */
    boolean isShowEnd = true;
    /**
     * Label text, set on titleView again in every measure pass.
     */
    private Spannable text;
    private float maxSize = 100;
    private float currentSize = 1;
    private int childPadding = 10;
    /**
     * Label colour used only while the label sits outside the bar; inside, onLayout uses white.
     */
    private int textColor = 0;
    private float textSize;
    Drawable progressDrawable;
    private Context mContext;

    public ExcelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        progressView = new View(context);
        titleView = new TextView(context);
        // Attributes are read by index in the styleable: 0 padding, 1 bar drawable, 2 text colour,
        // 3 text size, with a default size of 20sp converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExcelView);
        childPadding = (int) a.getDimension(0, 10);
        textColor = a.getColor(2, context.getResources().getColor(R.color.black));
        textSize = a.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
        progressDrawable = a.getDrawable(1);
        a.recycle();
        // The bar is added first and the label second, so the label draws over the bar when placed
        // inside it.
        addView(progressView);
        progressView.setBackgroundDrawable(progressDrawable);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(titleView);
    }

    /**
     * 数据设置
     *
     * @param maxSize     控件最大长度（用于与currentSize进行计算）
     * @param currentSize 当前值，需小于maxSize（用于与maxSize进行转化计算）
     * @param text        标题（字眼）
     */
    public void setDate(float maxSize, float currentSize, Spannable text) {
        // Only invalidate is called here; the new bar width and label placement come from
        // onMeasure and onLayout when layout next runs.
        this.maxSize = maxSize;
        this.currentSize = currentSize;
        this.text = text;
        titleView.setText(text);
        invalidate();
    }

    /**
     * 设置进度条颜色
     * drawable
     *
     * @param drawable
     */
    public void setProgressColor(int drawable) {
        // Sets the resource as the bar background; setProgressBackColor later replaces it, since
        // both set the same background.
        progressDrawable = mContext.getResources().getDrawable(drawable);
        progressView.setBackgroundDrawable(progressDrawable);
    }

    /**
     * 设置进度条背景色
     *
     * @param progressBackColor 作为背景色
     */
    public void setProgressBackColor(int progressBackColor) {
        progressView.setBackgroundColor(progressBackColor);
    }


    public float getTextSize() {
        // Size in pixels, as TextView reports it.
        return titleView.getTextSize();
    }

    public void setTextColor(int textColor) {
        // Only stored; it reaches the label in onLayout, and only when the label is outside the
        // bar.
        this.textColor = textColor;
        Lg.print("js-setTextColor,isShowEnd=" + isShowEnd
                + ";list.money=" + text);
    }

    public ExcelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcelView(Context context) {
        this(context, null, 0);
    }

    private int measuredCenter(int parent, int my) {
        // Offset that centres a child vertically: parent 40 px and child 20 px give 10.
        return (parent - my) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Lg.print("js-onLayout,isShowEnd=" + isShowEnd
                + ";list.money=" + text);
        // With a bar of 150 px, padding 10 and a label 60 px wide, the label spans 160 to 220.
        if (isShowEnd) {// 标题显示在进度条外部（右侧）
            progressView.layout(0, 0, progressView.getMeasuredWidth(),
                    progressView.getMeasuredHeight());
            titleView.layout(
                    progressView.getMeasuredWidth() + childPadding,
                    measuredCenter(getMeasuredHeight(),
                            titleView.getMeasuredHeight()),
                    progressView.getMeasuredWidth() + childPadding
                            + titleView.getMeasuredWidth(),
                    measuredCenter(getMeasuredHeight(),
                            titleView.getMeasuredHeight())
                            + titleView.getMeasuredHeight());
            titleView.setTextColor(textColor);
        } else {// 标题显示在进度条内部（靠近进度条末端）

            progressView.layout(0, 0, progressView.getMeasuredWidth(),
                    progressView.getMeasuredHeight());
            // The label's right edge meets the bar's end: a bar of 270 px and a label of 60 px put
            // it at 210 to 270, drawn white over the bar.
            titleView.layout(
                    progressView.getMeasuredWidth()
                            - titleView.getMeasuredWidth(),
                    measuredCenter(getMeasuredHeight(),
                            titleView.getMeasuredHeight()),
                    progressView.getMeasuredWidth(),
                    measuredCenter(getMeasuredHeight(),
                            titleView.getMeasuredHeight())
                            + titleView.getMeasuredHeight());
            titleView.setTextColor(Color.WHITE);


        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the sizes in the specs are used, whatever their mode, so the row takes the full
        // width and height it is offered.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width 300, currentSize 50 and maxSize 100 give 150 px; float division by a maxSize of 0
        // gives infinity, which casts to Integer.MAX_VALUE, or NaN when currentSize is also 0,
        // which casts to 0.
        int progressViewWidth = (int) (selfWidth * currentSize / maxSize);
        // A zero width, from a small value or a NaN result, is raised to 1 px.
        if (progressViewWidth == 0) {
            progressViewWidth = 1;
        }

        progressView.measure(MeasureSpec.makeMeasureSpec(progressViewWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(selfHeight,
                MeasureSpec.EXACTLY));

        titleView.setText(text);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // AT_MOST lets the label take its natural width, up to the row width.
        titleView.measure(MeasureSpec.makeMeasureSpec(selfWidth,
                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(selfHeight,
                MeasureSpec.AT_MOST));

        int textSelfWidth = titleView.getMeasuredWidth();
        Lg.print("js-onMeasure,isShowEnd=" + isShowEnd
                + ";list.money=" + text);
        // The label goes inside when bar plus label exceed the width minus padding: 150 + 60 = 210
        // fits in 300 - 10 = 290, but 270 + 60 = 330 does not.
        if (progressViewWidth + textSelfWidth > selfWidth - childPadding) {// 如果进度条内部显示
            isShowEnd = false;
        } else {
            isShowEnd = true;
        }
        Lg.print("js-onMeasure,isShowEnd=" + isShowEnd
                + ";list.money=" + text);

        // Replaces the size set by super.onMeasure with the full spec sizes.
        setMeasuredDimension(selfWidth, selfHeight);

    }

}
