// Stand-in for the Baidu Map SDK's Marker, written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    boolean draggable;
    float anchorX = 0.5f, anchorY = 1f;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) map.invalidate();
    }

    public String getTitle() {
        return title;
    }

    // Screen rectangle {left, top, right, bottom} of the icon.
    double[] bounds(Projection p) {
        double[] s = p.screen(position);
        Bitmap b = icon != null ? icon.getBitmap() : null;
        int w = b != null ? b.getWidth() : 40, h = b != null ? b.getHeight() : 40;
        double l = s[0] - anchorX * w, t = s[1] - anchorY * h;
        return new double[]{l, t, l + w, t + h};
    }

    @Override
    void draw(Canvas canvas, Projection p, Paint paint) {
        Bitmap b = icon != null ? icon.getBitmap() : null;
        if (position == null || b == null) return;
        double[] r = bounds(p);
        canvas.drawBitmap(b, (float) r[0], (float) r[1], null);
    }
}
