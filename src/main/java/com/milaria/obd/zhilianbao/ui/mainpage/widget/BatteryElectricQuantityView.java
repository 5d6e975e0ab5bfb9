/*
 * Shows a battery charge reading as a number, a unit and a bar image whose colour, icon and height
 * follow the value. setBatteryData strips a trailing percent sign, shows the text and parses it as
 * a float. setImageViews then picks one of three states: zero or below, above 20, or anything in
 * between. The context is cast to LanvevikActivity for dip2px and resources, so the view must be
 * created with that activity as its context.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 电量显示控件
 *
 */
public class BatteryElectricQuantityView extends RelativeLayout {
    private TextView textValue;

    private TextView textUnit;

    private ImageView batteryNumImg;

    private ImageView batteryFlashIcon;

    private LanvevikActivity activity;

    public BatteryElectricQuantityView(Context context) {
        this(context, null);
    }

    public BatteryElectricQuantityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryElectricQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (LanvevikActivity)context;
        // Inflates into this view first, because initViews finds its children by id and would get
        // null before inflation.
        LayoutInflater.from(context).inflate(R.layout.battery_electric_quantity_view, this);
        initViews();
    }

    private void initViews() {
        textValue = (TextView) findViewById(R.id.text_value);
        textUnit = (TextView) findViewById(R.id.text_unit);
        batteryNumImg = (ImageView) findViewById(R.id.battery_num_img);
        batteryFlashIcon = (ImageView) findViewById(R.id.battery_flash_icon);
    }

    public void setBatteryData(String original) {
        // A null reading leaves every view as it was.
        if (original == null) {
            return;
        }

        String value = original;

        // For example "85%" becomes "85"; the cut is at the first percent sign.
        if (value.endsWith("%")) {
            value = value.substring(0, value.indexOf("%"));
        }
        // The raw text is shown before parsing; setImageViews may then replace it with "0" or "?".
        textValue.setText(value);

        try {
            float f = Float.valueOf(value);

            setImageViews(f);

        }catch (Exception e){
            // Unparseable text such as "abc" is handled as 0, so the view shows "0" with the
            // yellow no-data images.
            setImageViews(0); // 解析错误，按0处理
        }

    }

    private void setImageViews(float f) {
        // Bar height is the reading as a percent of 135dp. For example, 50 with dip2px(135) = 270
        // gives 135px. There is no clamp, so 150 gives 1.5 times the full height.
        int secondImgH = (int) ((double) f * 0.01 * activity.dip2px(135));
        // This branch does not set the bar height, so the previous height stays. Under
        // Float.compare, -0.0 sorts below 0.0 and gets "?". NaN sorts above every number, so "NaN"
        // takes the green branch with a height of 0.
        if (Float.compare(f, 0f) <= 0) {
            batteryNumImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.msgdetail_battery_yellow));
            batteryFlashIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msgdetail_battery_nodata_icon));
            textValue.setTextColor(Color.parseColor("#FAD942"));
            textUnit.setTextColor(Color.parseColor("#FAD942"));
            if(Float.compare(f, 0f) == 0){  //0的情况
                textValue.setText("0");
            }else{                          //无数据的情况
                textValue.setText("?");
            }
        } else if (Float.compare(f,20f)>0){
            batteryNumImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.msgdetail_battery_green));
            batteryNumImg.getLayoutParams().height = secondImgH;
            batteryNumImg.requestLayout();
            batteryFlashIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msgdetail_battery_normal_icon));
            textValue.setTextColor(Color.WHITE);
            textUnit.setTextColor(Color.WHITE);
        }else{
            batteryNumImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.msgdetail_battery_red));
            batteryNumImg.getLayoutParams().height = secondImgH;
            batteryNumImg.requestLayout();
            batteryFlashIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msgdetail_battery_low_icon));
            textValue.setTextColor(Color.parseColor("#E15045"));
            textUnit.setTextColor(Color.parseColor("#E15045"));
        }
    }

    /**
     * Animates the target's height from start to end. The animator counts 1 to 100, and each
     * update maps count/100 through IntEvaluator, so the first frame is already 1% of the way. A
     * repeat count of 3 means four 2000ms runs, each restarting from start.
     */
    private void performAnimate(final View target, final int start, final int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // 根据时间因子换算出view的高度并应用到指定的view上
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int currentValue = (Integer) animation.getAnimatedValue();

                Lg.print("current value:  + currentValue");

                float fraction = currentValue / 100f;

                target.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);

                target.requestLayout();
            }
        });
        valueAnimator.setRepeatCount(3);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(2000).start();
    }
}
