// Stand-in for the Baidu Map SDK's UiSettings, written from the app's calls.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compass = true, overlooking = true, rotate = true, scroll = true, zoom = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean b) {
        compass = b;
    }

    public void setOverlookingGesturesEnabled(boolean b) {
        overlooking = b;
    }

    public void setRotateGesturesEnabled(boolean b) {
        rotate = b;
    }

    public void setScrollGesturesEnabled(boolean b) {
        scroll = b;
    }

    public void setZoomGesturesEnabled(boolean b) {
        zoom = b;
    }
}
