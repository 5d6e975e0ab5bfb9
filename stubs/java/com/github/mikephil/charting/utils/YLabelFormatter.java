// Stand-in for MPAndroidChart's (old API) YLabelFormatter, written from the app's calls.
package com.github.mikephil.charting.utils;

public interface YLabelFormatter {
    String getFormattedLabel(float value);
}
