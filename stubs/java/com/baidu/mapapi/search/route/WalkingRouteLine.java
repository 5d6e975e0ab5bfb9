// Stand-in for the Baidu Map SDK's WalkingRouteLine, written from the app's calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(List<LatLng> points) {
        super(points);
    }
}
