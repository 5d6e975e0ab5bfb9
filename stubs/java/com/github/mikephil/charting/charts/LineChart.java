// Stand-in for MPAndroidChart's (old API) LineChart, written from the app's calls: inflated from layouts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends BarLineChartBase {
    /**
     * Only the layout constructor exists here; the library also has one that takes just a Context.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
