// Stand-in for the Baidu Map SDK's InfoWindow, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor bitmap;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return position;
    }

    // Screen rectangle {left, top, right, bottom}: bottom centre on the position, moved by yOffset.
    double[] bounds(Projection p) {
        double[] s = p.screen(position);
        int w = bitmap != null && bitmap.getBitmap() != null ? bitmap.getBitmap().getWidth() : 1;
        int h = bitmap != null && bitmap.getBitmap() != null ? bitmap.getBitmap().getHeight() : 1;
        double bottom = s[1] + yOffset;
        return new double[]{s[0] - w / 2.0, bottom - h, s[0] + w / 2.0, bottom};
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
