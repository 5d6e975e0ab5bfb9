// Stand-in for MPAndroidChart's (old API) BarLineChartBase, written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

/**
 * Keeps the chart's data, labels and settings and draws the data sets as plain polylines.
 */
public abstract class BarLineChartBase extends View {
    public enum BorderPosition { LEFT, TOP, RIGHT, BOTTOM }

    private LineData data;
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private MarkerView markerView;
    private BorderPosition[] borderPositions = {BorderPosition.BOTTOM, BorderPosition.LEFT};
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription = "";
    private boolean startAtZero = true, invertY, drawYValues = true, drawBorder, drawLegend = true;
    private boolean highlightEnabled = true, drawHorizontalGrid = true, drawVerticalGrid = true;
    private boolean touchEnabled = true, dragScaleEnabled = true, pinchZoom;
    private boolean fixedYRange;
    private float yRangeMin, yRangeMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    /**
     * The marker view is only kept; nothing here ever shows it, whereas the library draws it over
     * a value highlighted by a tap.
     */
    public void setMarkerView(MarkerView v) {
        markerView = v;
    }

    public void setBorderPositions(BorderPosition[] positions) {
        borderPositions = positions;
    }

    /** Fixes the y axis to [min, max] instead of the data's own range. */
    public void setYRange(float min, float max, boolean invalidate) {
        fixedYRange = true;
        yRangeMin = min;
        yRangeMax = max;
        if (invalidate) invalidate();
    }

    public float getYChartMin() {
        if (fixedYRange) return yRangeMin;
        float min = data == null ? 0f : data.getYMin();
        return startAtZero ? Math.min(0f, min) : min;
    }

    public float getYChartMax() {
        float max = fixedYRange ? yRangeMax : data == null ? 0f : data.getYMax();
        return max > getYChartMin() ? max : getYChartMin() + 1f;
    }

    public void setDescription(String text) { description = text; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextDescription(String text) { noDataTextDescription = text; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    public void setInvertYAxisEnabled(boolean enabled) { invertY = enabled; }
    public void setDrawYValues(boolean enabled) { drawYValues = enabled; }
    public void setDrawBorder(boolean enabled) { drawBorder = enabled; }
    /**
     * The legend flag is stored but never read, so no legend is drawn, unlike the library, which
     * draws one by default.
     */
    public void setDrawLegend(boolean enabled) { drawLegend = enabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void setDrawHorizontalGrid(boolean enabled) { drawHorizontalGrid = enabled; }
    public void setDrawVerticalGrid(boolean enabled) { drawVerticalGrid = enabled; }
    /**
     * Like setHighlightEnabled, this and the next two setters only store flags. The view has no
     * touch handling, so there is no dragging, pinch zoom or tap highlighting as in the library.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragScaleEnabled(boolean enabled) { dragScaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    @Override
    protected void onDraw(Canvas c) {
        float text = paint.getTextSize();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            c.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + text * 1.5f, paint);
            return;
        }
        float left = text * 4, right = getWidth() - text, top = text, bottom = getHeight() - text * 2;
        float yMin = getYChartMin(), yMax = getYChartMax();
        int xCount = Math.max(2, data.getXVals().size());

        // y labels and horizontal grid
        int labels = yLabels.getLabelCount();
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int k = 0; k < labels; k++) {
            float v = yMin + k * (yMax - yMin) / (labels - 1);
            float y = toY(v, yMin, yMax, top, bottom);
            paint.setColor(yLabels.getTextColor());
            c.drawText(yLabels.format(v), left - text / 2, y + text / 3, paint);
            if (drawHorizontalGrid) {
                paint.setColor(Color.LTGRAY);
                c.drawLine(left, y, right, y, paint);
            }
        }
        // x labels and vertical grid, thinned so that they do not overlap
        paint.setTextAlign(Paint.Align.CENTER);
        int step = Math.max(1, xCount / 6);
        float xLabelY = xLabels.getPosition() == XLabels.XLabelPosition.BOTTOM ? bottom + text * 1.5f : top - text / 4;
        for (int i = 0; i < data.getXVals().size(); i += step) {
            float x = toX(i, xCount, left, right);
            paint.setColor(xLabels.getTextColor());
            c.drawText(data.getXVals().get(i), x, xLabelY, paint);
            if (drawVerticalGrid) {
                paint.setColor(Color.LTGRAY);
                c.drawLine(x, top, x, bottom, paint);
            }
        }
        if (drawBorder) {
            paint.setColor(Color.GRAY);
            for (BorderPosition p : borderPositions) {
                if (p == BorderPosition.LEFT) c.drawLine(left, top, left, bottom, paint);
                else if (p == BorderPosition.RIGHT) c.drawLine(right, top, right, bottom, paint);
                else if (p == BorderPosition.TOP) c.drawLine(left, top, right, top, paint);
                else c.drawLine(left, bottom, right, bottom, paint);
            }
        }
        for (LimitLine l : data.getLimitLines()) {
            float y = toY(l.getLimit(), yMin, yMax, top, bottom);
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(l.getLineWidth());
            paint.setPathEffect(l.getDashPathEffect());
            c.drawLine(left, y, right, y, paint);
        }
        paint.setPathEffect(null);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = toX(e.getXIndex(), xCount, left, right), y = toY(e.getVal(), yMin, yMax, top, bottom);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            paint.setPathEffect(set.getDashPathEffect());
            c.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = toX(e.getXIndex(), xCount, left, right), y = toY(e.getVal(), yMin, yMax, top, bottom);
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    c.drawCircle(x, y, set.getCircleSize(), paint);
                }
                if (drawYValues) {
                    paint.setColor(set.getColor());
                    c.drawText(yLabels.format(e.getVal()), x, y - text / 2, paint);
                }
            }
        }
        paint.setStrokeWidth(0);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(description, right, getHeight() - text / 4, paint);
    }

    private float toX(int index, int count, float left, float right) {
        return left + index * (right - left) / (count - 1);
    }

    private float toY(float v, float min, float max, float top, float bottom) {
        float f = (v - min) / (max - min);
        return invertY ? top + f * (bottom - top) : bottom - f * (bottom - top);
    }
}
