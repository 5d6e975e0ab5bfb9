/*
 * Lazily created singleton that adds overlays to a caller-supplied BaiduMap at a PositionPoint's
 * coordinates. It can add either a marker using a drawable resource as its icon or a styled fence
 * circle. Each call returns the added overlay so the caller can keep it for later removal or
 * update.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;

public class MapTool {
    private MapTool() {

    }

    /**
     * Created on the first getInstance call; MapTool keeps no other state, so one instance serves
     * every caller.
     */
    private static MapTool instance;

    public static MapTool getInstance() {
        if (instance == null) {
            instance = new MapTool();
        }
        return instance;
    }

    public Overlay drawMarker(PositionPoint point, BaiduMap map, int resID) {
        LatLng myLatLng = new LatLng(point.getLatitude(), point.getLongitude());
        // resID must be a drawable resource; the descriptor built from it becomes the marker icon.
        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromResource(resID);
        return map.addOverlay(new MarkerOptions().position(myLatLng).icon(
                descriptor));
    }

    /**
     * Adds the fence circle (radius in metres) around the point, styled as on the fence message map.
     */
    public Circle drawCircle(PositionPoint point, BaiduMap map, double radius) {
        // The radius is truncated to whole metres, so 150.9 becomes 150; the cast to Circle holds
        // because the overlay comes from CircleOptions.
        return (Circle) map.addOverlay(new CircleOptions().center(new LatLng(point.getLatitude(), point.getLongitude()))
                .radius((int) radius).stroke(new Stroke(Color.argb(250, 0, 162, 255), 5))
                .fillColor(Color.argb(150, 204, 236, 240)).visible(true));
    }
}
