/*
 * Holds one address together with its in/out switch flags and a range number as a serializable
 * value, built either blank, from a server fence entry, or from a history entry. Flags and type
 * are kept as the server's string codes, and the helper methods compare against them. The map
 * setter updates only coordinates, and an entry counts as submitted once it has an id.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import com.lanvevik.service.response.QueryFenceResponse;
import com.lanvevik.service.response.QueryHistoryAddrResponse;

import java.io.Serializable;

public class AddressMode implements Serializable {
    public static final String TYPE_HOME = "0";
    public static final String TYPE_COMPANY = "1";
    public static final String TYPE_OTHER = "3";
    public static final String TYPE_RECOMMEND_HOME = "4";
    public static final String TYPE_RECOMMEND_COMPANY = "5";
    /**
     * Both switches default to open, and rangeNum to "1", for the blank and history constructors
     * alike.
     */
    public static final String VALUE_OPEN = "1";
    public static final String VALUE_CLOSE = "0";
    public String lat = "";
    public String addressType = "";
    public String userId = "";
    public String createTime = "";
    public String name = "";
    public String obdId = "";
    public String address = "";
    public String inOpen = VALUE_OPEN;
    public String outOpen = VALUE_OPEN;
    /**
     * Left null on purpose, unlike the other fields, so isSubmit can tell a stored entry from a
     * local one.
     */
    public String id;
    public String lng = "";
    public String status = "";
    public String remark = "";
    public String rangeNum = "1";

    /**
     * Only this constructor sets the type to other; the history one leaves it as "".
     */
    public AddressMode() {
        addressType = TYPE_OTHER;
    }

    public AddressMode(QueryFenceResponse.List list) {
        lat = list.lat;
        addressType = list.addressType;
        userId = list.userId;
        createTime = list.createTime;
        name = list.name;
        obdId = list.obdId;
        address = list.address;
        inOpen = list.inOpen;
        outOpen = list.outOpen;
        id = list.id;
        lng = list.lng;
        status = list.status;
        remark = list.remark;
        rangeNum = list.rangeNum;
    }

    /**
     * Copies just the location fields from the history entry, so id stays null and isSubmit
     * reports false.
     */
    public AddressMode(QueryHistoryAddrResponse.List history, String inOpen, String outOpen) {
        this.address = history.address;
        this.lat = history.lat;
        this.name = history.name;
        this.lng = history.lng;
        this.inOpen = inOpen;
        this.outOpen = outOpen;
    }

    public boolean isInOpen() {
        return VALUE_OPEN.equals(inOpen);
    }

    public boolean isOutOpen() {
        return VALUE_OPEN.equals(outOpen);
    }

    /** 用百度地图填充自己 */
    public void setPoiItem(PoiInfoSerializable poiItem) {
        // Numbers become strings through concatenation; name and address are left as they were.
        this.lng = "" + poiItem.longitude;
        this.lat = "" + poiItem.latitude;
    }

    /** 是否已提交 */
    public boolean isSubmit() {
        return id != null;
    }
}
