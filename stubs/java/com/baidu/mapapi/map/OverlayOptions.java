// Stand-in for the Baidu Map SDK's OverlayOptions, written from the app's calls.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;

    abstract Overlay build();

    Overlay fill(Overlay o) {
        o.zIndex = zIndex;
        o.visible = visible;
        return o;
    }
}
