/*
 * A DrivingRouteOverlay on the given BaiduMap with no behaviour of its own; all drawing comes from
 * the parent class.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

/** The driving route overlay of the whole-day track map. */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {
    public MyDrivingRouteOverlay(BaiduMap map) {
        super(map);
    }
}
