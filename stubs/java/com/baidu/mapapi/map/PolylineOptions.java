// Stand-in for the Baidu Map SDK's PolylineOptions, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5, color = 0xFF000000;

    public PolylineOptions points(List<LatLng> p) {
        points = p == null ? null : new ArrayList<>(p);
        return this;
    }

    public PolylineOptions width(int w) {
        width = w;
        return this;
    }

    public PolylineOptions color(int c) {
        color = c;
        return this;
    }

    @Override
    Overlay build() {
        Polyline l = new Polyline();
        l.points = points;
        l.width = width;
        l.color = color;
        return fill(l);
    }
}
