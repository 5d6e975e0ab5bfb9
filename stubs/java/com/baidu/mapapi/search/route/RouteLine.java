// Stand-in for the Baidu Map SDK's RouteLine: the route's points from start to end, written from the app's calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class RouteLine {
    /**
     * This stub keeps points only; the SDK's RouteLine also has steps, distance and duration.
     */
    private final List<LatLng> points;

    RouteLine(List<LatLng> points) {
        this.points = Collections.unmodifiableList(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
