// Stand-in for the Baidu Map SDK's DrivingRouteLine (the app never plans a drive; its listener and overlay name it), written from the app's calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(List<LatLng> points) {
        super(points);
    }
}
