// Stand-in for the Baidu Map SDK's RoutePlanSearch: a walking route is one straight step from start to end; written from the app's calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    // Answers later on the main thread; a missing start or end point gives RESULT_NOT_FOUND.
    public boolean walkingSearch(WalkingRoutePlanOption o) {
        if (destroyed || o == null) return false;
        final WalkingRouteResult r = new WalkingRouteResult();
        LatLng from = o.from != null ? o.from.location : null, to = o.to != null ? o.to.location : null;
        r.error = from == null || to == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        // This stub's route is a straight two-point line with no steps, unlike the SDK, which
        // plans along streets through Baidu's service.
        if (r.error == SearchResult.ERRORNO.NO_ERROR) r.lines.add(new WalkingRouteLine(Arrays.asList(from, to)));
        PlaceTable.post(() -> {
            if (!destroyed && listener != null) listener.onGetWalkingRouteResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
