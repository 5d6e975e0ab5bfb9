// Stand-in for the Baidu Map SDK's overlayutil DrivingRouteOverlay, written from the app's calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends OverlayManager {
    public DrivingRouteOverlay(BaiduMap map) {
        super(map, 0xFF6387CB);
    }

    public void setData(DrivingRouteLine line) {
        setRoute(line);
    }
}
