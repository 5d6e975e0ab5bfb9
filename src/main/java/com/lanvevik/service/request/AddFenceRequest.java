/*
 * Describes a fence to add: a name, an address, a centre lat and lng, range_num, address_type,
 * in_open and out_open, a remark, love_share_id, obd_id and token. The twelve-argument constructor
 * sets every field from its matching parameter.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddFenceRequest extends ServiceRequest {
    public String love_share_id = "";
    public String remark = "";
    public String out_open = "";
    public String in_open = "";
    public String address_type = "";
    /**
     * range_num, in_open and out_open are plain strings. No numeric or flag check happens here, so
     * whatever text the caller passes is kept as is.
     */
    public String range_num = "";
    public String lng = "";
    public String lat = "";
    public String address = "";
    public String name = "";
    public String obd_id = "";
    public String token = "";

    public AddFenceRequest() {
    }

    /**
     * The order is token, obd_id, name, address, lat, lng, range_num, address_type, in_open,
     * out_open, remark, love_share_id. All are strings, so swapping two positions compiles
     * silently.
     */
    public AddFenceRequest(String token, String obd_id, String name,
                           String address, String lat, String lng, String range_num,
                           String address_type, String in_open, String out_open,
                           String remark, String love_share_id) {
        this.token = token;
        this.obd_id = obd_id;
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.range_num = range_num;
        this.address_type = address_type;
        this.in_open = in_open;
        this.out_open = out_open;
        this.remark = remark;
        this.love_share_id = love_share_id;
    }
}
