// Stand-in for the Baidu Map SDK's overlayutil WalkingRouteOverlay, written from the app's calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends OverlayManager {
    public WalkingRouteOverlay(BaiduMap map) {
        super(map, 0xFF3385FF);
    }

    public void setData(WalkingRouteLine line) {
        setRoute(line);
    }
}
