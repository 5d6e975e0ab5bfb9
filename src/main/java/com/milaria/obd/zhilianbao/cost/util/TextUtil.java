/*
 * Static helpers that build Spannable text pairing a value with a unit string, sizing and
 * optionally colouring the unit apart from the value. Two helpers write a money or litre value
 * into a TextView. The sizes go into AbsoluteSizeSpan, which measures in pixels.
 */
package com.milaria.obd.zhilianbao.cost.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextUtil {
    /**
     * With first true, the unit is a prefix and only characters 0 to unit.length() get the spans;
     * a null str leaves just the unit. For example, str "12" and unit "¥" give "¥12" with the span
     * on index 0. A tColor of -1 means no colour span is added.
     */
    public static Spannable getTextViewString(String str, int tSize, int tColor, String unit, boolean first) {

        SpannableString sb = null;
        if (first) {
            if (str != null) {
                sb = new SpannableString(unit + str);

            } else {
                sb = new SpannableString(unit);
            }
            sb.setSpan(new AbsoluteSizeSpan(tSize), 0, unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if (tColor != -1) {
                sb.setSpan(new ForegroundColorSpan(tColor), 0, unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//颜色
            }
        } else {
            sb = new SpannableString(str + unit);
            // The span runs from the length minus the unit length to the end, covering only the
            // suffix: "40" plus "L" marks index 2 to 3.
            sb.setSpan(new AbsoluteSizeSpan(tSize), (sb.length() - unit.length()), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


            if (tColor != -1) {
                sb.setSpan(new ForegroundColorSpan(tColor), (sb.length() - unit.length()), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//颜色
            }
        }


        return sb;
    }

    /**
     * Prefix form, the same as passing first as true.
     */
    public static Spannable getTextViewString(String str, int tSize, int tColor, String unit) {

        return getTextViewString(str, tSize, tColor, unit, true);

    }

    public static  void setTextViewTextAndMoney(TextView install_car_time_value, String money) {
        if (install_car_time_value != null) {
            String s = install_car_time_value.getText().toString();
            s.replaceAll("¥", "");
            install_car_time_value.setText(s);
            // The ¥ prefix is drawn at half the view's current text size in pixels, so 20 for a
            // 40-pixel text. Passing -1 leaves the prefix's colour unchanged.
            install_car_time_value.setText(getTextViewString(money, (int) install_car_time_value.getTextSize() / 2, -1, "¥"));
        }
    }

    /**
     * Plain text with no spans, so the unit keeps the view's own size and colour.
     */
    public static  void setTextViewTextAndSheng(TextView install_car_time_value, String money) {
        if (install_car_time_value != null) {
            install_car_time_value.setText(money + "升");
        }
    }

    /**
     * Sizes both parts: str gets tSize over 0 to str.length(), and the unit gets unitSize over the
     * rest. For example, "60" with "升" gets spans 0 to 2 and 2 to 3.
     */
    public static Spannable getTextViewString(String str, String unit, int tSize, int unitSize) {

        SpannableString sb = new SpannableString(str + unit);
        sb.setSpan(new AbsoluteSizeSpan(tSize), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(unitSize), str.length(), (str.length() + unit.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

}
