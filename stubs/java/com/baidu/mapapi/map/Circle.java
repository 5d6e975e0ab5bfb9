// Stand-in for the Baidu Map SDK's Circle, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    Circle() {
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    void draw(Canvas canvas, Projection p, Paint paint) {
        if (center == null) return;
        double[] c = p.screen(center);
        // Metres to pixels: one degree of latitude is about 111320 m.
        double[] edge = p.screen(new LatLng(center.latitude + radius / 111320.0, center.longitude));
        float r = (float) Math.abs(c[1] - edge[1]);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle((float) c[0], (float) c[1], r, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.strokeWidth);
            canvas.drawCircle((float) c[0], (float) c[1], r, paint);
        }
    }
}
