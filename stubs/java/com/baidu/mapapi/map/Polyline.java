// Stand-in for the Baidu Map SDK's Polyline, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int width = 5, color = 0xFF000000;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    void draw(Canvas canvas, Projection p, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        for (int i = 1; points != null && i < points.size(); i++) {
            double[] a = p.screen(points.get(i - 1)), b = p.screen(points.get(i));
            canvas.drawLine((float) a[0], (float) a[1], (float) b[0], (float) b[1], paint);
        }
    }
}
