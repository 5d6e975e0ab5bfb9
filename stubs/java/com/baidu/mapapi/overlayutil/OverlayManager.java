// Stand-in for the Baidu Map SDK's overlayutil OverlayManager (base of the route overlays), written from the app's calls.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();
    private final int lineColor;
    private RouteLine route;

    OverlayManager(BaiduMap map, int lineColor) {
        this.map = map;
        this.lineColor = lineColor;
    }

    void setRoute(RouteLine route) {
        this.route = route;
    }

    // The route's line, a green dot at its start and a red dot at its end.
    private List<OverlayOptions> options() {
        // This stub draws only a line and two dots; the SDK's route overlays also mark each step
        // and use image icons for start and end.
        List<OverlayOptions> list = new ArrayList<>();
        if (route == null || route.getPoints().isEmpty()) return list;
        List<LatLng> points = route.getPoints();
        if (points.size() > 1) list.add(new PolylineOptions().points(points).width(10).color(lineColor));
        list.add(new MarkerOptions().position(points.get(0)).icon(dot(0xFF2EA043)).zIndex(10).anchor(0.5f, 0.5f));
        list.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(dot(0xFFD73A49)).zIndex(10).anchor(0.5f, 0.5f));
        return list;
    }

    private static BitmapDescriptor dot(int color) {
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        new Canvas(b).drawCircle(16, 16, 14, p);
        return BitmapDescriptorFactory.fromBitmap(b);
    }

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions o : options()) overlays.add(map.addOverlay(o));
    }

    private void removeFromMap() {
        for (Overlay o : overlays) o.remove();
        overlays.clear();
    }

    public void zoomToSpan() {
        if (route == null || route.getPoints().isEmpty()) return;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : route.getPoints()) b.include(p);
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
    }

    // The route's own markers do nothing on a tap; the click is left to the map.
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
