// Stand-in for the Baidu Location SDK's LocationClient: reports a stand-in position, written from the app's calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    // Where the device is, in bd09ll; by default the first place of the stand-in table.
    private static LatLng standInPosition = PlaceTable.PLACES.get(0).location;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started, pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    /**
     * One fix per start() or requestLocation(), never repeated, unlike Baidu's client, which keeps
     * reporting when a scan span is set.
     */
    public void start() {
        if (started) return;
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) return 1;
        deliver();
        return 0;
    }

    // One fix reaches the listeners on the main thread, however many requests came before it.
    private void deliver() {
        if (pending) return;
        pending = true;
        handler.post(() -> {
            pending = false;
            if (!started) return;
            BDLocation fix = fix();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
        });
    }

    private BDLocation fix() {
        LatLng p = standInPosition;
        BDLocation b = new BDLocation();
        b.latitude = p.latitude;
        b.longitude = p.longitude;
        // Only gcj02 is converted; every other coorType, bd09 included, gets bd09ll degrees, which
        // Baidu's client does not do.
        if ("gcj02".equalsIgnoreCase(option.coorType)) {
            // bd09ll to gcj02.
            double x = p.longitude - 0.0065, y = p.latitude - 0.006, k = Math.PI * 3000.0 / 180.0;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
            double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
            b.latitude = z * Math.sin(t);
            b.longitude = z * Math.cos(t);
        }
        // Radius and satellite count come from openGps alone, where Baidu reports measured values.
        b.radius = option.openGps ? 10f : 40f;
        b.satelliteNumber = option.openGps ? 8 : 0;
        PlaceTable.Place near = option.needAddress ? PlaceTable.nearest(p) : null;
        if (near != null) {
            b.province = near.province;
            b.city = near.city;
        }
        return b;
    }
}
