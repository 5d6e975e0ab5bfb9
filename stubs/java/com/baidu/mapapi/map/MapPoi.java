// Stand-in for the Baidu Map SDK's MapPoi (a callback parameter only; the stand-in draws no base-map POIs), written from the app's calls.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
