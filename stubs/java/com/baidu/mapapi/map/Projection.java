// Stand-in for the Baidu Map SDK's Projection (Web Mercator around the map centre), written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double[] centre;
    private final float zoom;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.zoom = status.zoom;
        this.centre = world(status.target, zoom);
        this.width = width;
        this.height = height;
    }

    /**
     * Plain Web Mercator with 256-pixel tiles is used here, so screen points need not match where
     * the Baidu SDK, which projects in its own BD09 Mercator, would draw them.
     */
    static double[] world(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    double[] screen(LatLng p) {
        double[] w = world(p, zoom);
        return new double[]{w[0] - centre[0] + width / 2.0, w[1] - centre[1] + height / 2.0};
    }

    LatLng latLng(double x, double y) {
        double size = 256 * Math.pow(2, zoom);
        double wx = x - width / 2.0 + centre[0], wy = y - height / 2.0 + centre[1];
        double lat = 90 - 360 * Math.atan(Math.exp((wy / size - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, wx / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng p) {
        double[] s = screen(p);
        return new Point((int) Math.round(s[0]), (int) Math.round(s[1]));
    }

    public LatLng fromScreenLocation(Point p) {
        return latLng(p.x, p.y);
    }
}
