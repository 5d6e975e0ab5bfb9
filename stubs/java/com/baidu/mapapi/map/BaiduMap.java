// Stand-in for the Baidu Map SDK's BaiduMap: keeps overlays, camera and listeners, draws overlays plainly; written from the app's calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded, dragging;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    private float downX, downY, lastX, lastY;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, width(), height());
    }

    // Sets the camera at once; the status listener hears start, change and finish on the main thread.
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        final MapStatus s = update.apply(status, width(), height());
        status = s;
        invalidate();
        final OnMapStatusChangeListener l = statusListener;
        if (l != null) handler.post(() -> {
            l.onMapStatusChangeStart(s);
            l.onMapStatusChange(s);
            l.onMapStatusChangeFinish(s);
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        invalidate();
        return o;
    }

    // The overlays on the map, in the order they were added.
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void remove(Overlay o) {
        overlays.remove(o);
        invalidate();
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
        invalidate();
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    /** No traffic layer or location dot is drawn. */
    public void setTrafficEnabled(boolean b) {
    }

    /**
     * Ignored here, whereas the Baidu SDK's call turns its location layer on or off.
     */
    public void setMyLocationEnabled(boolean b) {
    }

    public void showInfoWindow(InfoWindow w) {
        infoWindow = w;
        invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback c) {
        loadedCallback = c;
        if (loaded && c != null) handler.post(c::onMapLoaded);
    }

    // Calls back on the main thread with a picture of the map view (at least 1x1).
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap b = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
            if (width() > 0 && height() > 0) view.draw(new Canvas(b));
            callback.onSnapshotReady(b);
        });
    }

    void onLoaded() {
        if (loaded) return;
        loaded = true;
        final OnMapLoadedCallback c = loadedCallback;
        if (c != null) handler.post(c::onMapLoaded);
    }

    void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        clear();
    }

    void invalidate() {
        view.invalidate();
    }

    private int width() {
        return view.getWidth();
    }

    private int height() {
        return view.getHeight();
    }

    void draw(Canvas canvas) {
        // Paints one flat colour per map type, where the Baidu SDK draws map tiles beneath the
        // overlays.
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xFF3C5A3C : 0xFFF2EFE9);
        Projection p = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : sorted()) if (o.visible) o.draw(canvas, p, paint);
        if (infoWindow != null && infoWindow.bitmap != null && infoWindow.bitmap.getBitmap() != null) {
            double[] r = infoWindow.bounds(p);
            canvas.drawBitmap(infoWindow.bitmap.getBitmap(), (float) r[0], (float) r[1], null);
        }
    }

    private List<Overlay> sorted() {
        List<Overlay> list = new ArrayList<>(overlays);
        list.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return list;
    }

    // A drag pans the map (when scrolling is on) and reports the status; a tap goes to the info
    // window, else the topmost marker under it, else the map click listener.
    boolean onTouch(MotionEvent e) {
        // Handles only one-finger drags and taps; pinch zoom and rotation, which the Baidu SDK's
        // map supports by default, do nothing here.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!uiSettings.scroll || (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) < 10)) return true;
                LatLng t = getProjection().latLng(width() / 2.0 - (e.getX() - lastX), height() / 2.0 - (e.getY() - lastY));
                status = new MapStatus(t, status.zoom);
                lastX = e.getX();
                lastY = e.getY();
                invalidate();
                if (statusListener != null) {
                    if (!dragging) statusListener.onMapStatusChangeStart(status, 1);
                    statusListener.onMapStatusChange(status);
                }
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
                } else {
                    tap(e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection p = getProjection();
        if (infoWindow != null && infoWindow.listener != null && inside(infoWindow.bounds(p), x, y)) {
            infoWindow.listener.onInfoWindowClick();
            return;
        }
        List<Overlay> list = sorted();
        for (int i = list.size() - 1; i >= 0 && markerClickListener != null; i--) {
            Overlay o = list.get(i);
            if (o instanceof Marker && o.visible && ((Marker) o).position != null && inside(((Marker) o).bounds(p), x, y)) {
                markerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        // Only onMapClick is called; onMapPoiClick never fires here, while the Baidu SDK calls it
        // when a map label is tapped.
        if (mapClickListener != null) mapClickListener.onMapClick(p.fromScreenLocation(new Point((int) x, (int) y)));
    }

    private static boolean inside(double[] r, float x, float y) {
        return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }
}
