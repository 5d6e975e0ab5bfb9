// Stand-in for MPAndroidChart's (old API) YLabels, written from the app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class YLabels {
    public enum YLabelPosition { LEFT, RIGHT }

    private YLabelPosition position = YLabelPosition.LEFT;
    private int textColor = Color.BLACK;
    private int labelCount = 6;
    private YLabelFormatter formatter;

    /**
     * The chart always draws y labels on the left and never reads this position, whereas the
     * library can draw them on the right.
     */
    public void setPosition(YLabelPosition position) {
        this.position = position;
    }

    public YLabelPosition getPosition() {
        return position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setFormatter(YLabelFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label for a value: the formatter's text, or the value with at most one decimal. */
    public String format(float value) {
        if (formatter != null) return formatter.getFormattedLabel(value);
        return value == (int) value ? String.valueOf((int) value) : String.format(java.util.Locale.US, "%.1f", value);
    }
}
