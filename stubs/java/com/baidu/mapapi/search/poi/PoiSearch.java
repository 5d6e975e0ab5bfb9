// Stand-in for the Baidu Map SDK's PoiSearch: nearby search over the stand-in place table, written from the app's calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    // Table places whose name or address holds the keyword within the radius, nearest first, cut to
    // the asked page (0-based). No match at all gives RESULT_NOT_FOUND. Answers later on the main thread.
    public boolean searchNearby(PoiNearbySearchOption o) {
        if (destroyed || o == null || o.location == null || o.pageCapacity <= 0 || o.pageNum < 0) return false;
        // This stub matches the fixed place table by substring with no network request, unlike the
        // SDK, which searches Baidu's online service.
        List<PlaceTable.Place> found = PlaceTable.search(o.keyword, o.location, o.radius);
        final PoiResult r = new PoiResult();
        r.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        for (int i = o.pageNum * o.pageCapacity; i < found.size() && i < (o.pageNum + 1) * o.pageCapacity; i++) {
            r.pois.add(found.get(i).toPoiInfo());
        }
        PlaceTable.post(() -> {
            if (!destroyed && listener != null) listener.onGetPoiResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
