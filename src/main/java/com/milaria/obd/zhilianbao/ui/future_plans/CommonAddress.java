/*
 * Holds one saved address as the serializable object this screen passes between activities. It is
 * filled from a map place, from the picker's serializable place or from a server entry. Map
 * sources set coordinates, name and address, and the server source also copies id, owner fields
 * and the stored type.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lanvevik.service.response.QueryAddrResponse;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    public static final String TYPE_HOME = "0";
    public static final String TYPE_COMPANY = "1";
    public static final String TYPE_OTHER = "3";
    public String lat = "";
    public String addressType = "";
    public String userId = "";
    public String name = "";
    public String obdId = "";
    public String address = "";
    /**
     * Defaults to "" rather than null, so an address built locally carries an empty id.
     */
    public String id = "";
    public String lng = "";
    public String remark = "";

    /**
     * Blank addresses default to the other type; callers override it for home or company.
     */
    public CommonAddress() {
        addressType = TYPE_OTHER;
    }

    /** 用百度地图填充自己 */
    public CommonAddress(PoiInfo poiItem) {
        addressType = TYPE_OTHER;
        this.lng = "" + poiItem.location.longitude;
        this.lat = "" + poiItem.location.latitude;
        this.address = poiItem.address;
        this.name = poiItem.name;
    }

    /** 用百度地图填充自己 */
    public void setPoiItem(PoiInfo poiItem) {
        this.lng = "" + poiItem.location.longitude;
        this.lat = "" + poiItem.location.latitude;
        this.address = poiItem.address;
        this.name = poiItem.name;
    }

    /** 用百度地图填充自己 */
    public void setPoiItem(PoiInfoSerializable poiItem) {
        this.lng = "" + poiItem.longitude;
        this.lat = "" + poiItem.latitude;
        this.address = poiItem.address;
        this.name = poiItem.name;
    }

    /**
     * Only coordinates count; a name or address without a location still reports false.
     */
    public boolean hasAddress() {
        return !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat);
    }

    /**
     * Takes the type from the server entry instead of defaulting to other, so home and company
     * entries keep their type when passed on.
     */
    public CommonAddress(QueryAddrResponse.Address address) {
        lat = address.lat;
        addressType = address.addressType;
        userId = address.userId;
        name = address.name;
        obdId = address.obdId;
        this.address = address.address;
        this.id = address.id;
        lng = address.lng;
        remark = address.remark;
    }
}
