// Stand-in for the Baidu Map SDK's PoiInfo, written from the app's calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public POITYPE type;
    public LatLng location;
    public boolean hasCaterDetails;
    public boolean isPano;

    public enum POITYPE {
        /**
         * This stub has only POINT; the SDK's POITYPE also has bus and subway kinds.
         */
        POINT
    }
}
