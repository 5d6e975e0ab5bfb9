// Stand-in for the Baidu Map SDK's GeoCoder: reverse geocodes from the stand-in place table, written from the app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    // The answer is the address of the nearest table place (RESULT_NOT_FOUND when none is near),
    // for the asked point, delivered later on the main thread.
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = option.location;
        // This stub answers from the fixed place table with no network request, unlike the SDK,
        // which asks Baidu's online geocoding service.
        PlaceTable.Place p = PlaceTable.nearest(option.location);
        r.error = p == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        r.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        if (p != null) {
            r.address = p.address;
            r.addressDetail.province = p.province;
            r.addressDetail.city = p.city;
            r.addressDetail.district = p.district;
            r.addressDetail.street = p.street;
            r.addressDetail.streetNumber = p.streetNumber;
        }
        PlaceTable.post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
