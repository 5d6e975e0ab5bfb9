// Stand-in for the Baidu Map SDK's MapStatusUpdate, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            // Before the view has been laid out, a phone-sized 480x800 view is assumed.
            if (width <= 0 || height <= 0) {
                width = 480;
                height = 800;
            }
            double[] ne = Projection.world(bounds.northeast, 0), sw = Projection.world(bounds.southwest, 0);
            double dx = Math.max(Math.abs(ne[0] - sw[0]), 1e-9), dy = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
            double z = Math.log(Math.min(width * 0.9 / dx, height * 0.9 / dy)) / Math.log(2);
            return new MapStatus(bounds.getCenter(), (float) Math.min(19, z));
        }
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
