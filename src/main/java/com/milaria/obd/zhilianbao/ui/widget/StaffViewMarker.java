/*
 * A TextView that shows a level marker: setLevel swaps the background to the drawable carried by
 * the chosen LEVEL and sets text formatted by TextUtil in white with the unit suffix.
 */
package com.milaria.obd.zhilianbao.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.util.TextUtil;

public class StaffViewMarker extends TextView {

    /**
     * Each constant holds the drawable resource id that setLevel applies as the background.
     */
    public static enum LEVEL {
        LEVEL_1(R.drawable.title_background2_1),
        LEVEL_2(R.drawable.title_background2_2),
        LEVEL_3(R.drawable.title_background2_3),
        LEVEL_4(R.drawable.title_background2_4),
        LEVEL_5(R.drawable.title_background2_5),
        ;

        private LEVEL(int backgroundId) {
            this.backgroundId = backgroundId;
        }

        public int backgroundId;
    }

    LEVEL currentLevel;

    private String unit = "月";

    public StaffViewMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StaffViewMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaffViewMarker(Context context) {
        this(context, null);
    }

    public void setLevel(LEVEL level, String text) {
        setBackgroundResource(level.backgroundId);
        // The cast binds before the division, so a 31.5f px text size gives 31 / 2 = 15.
        setText(TextUtil.getTextViewString(text, (int) getTextSize() / 2, Color.WHITE, unit, false));
    }
}
