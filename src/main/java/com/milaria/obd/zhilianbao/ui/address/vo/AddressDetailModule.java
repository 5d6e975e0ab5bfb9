/*
 * One shared object holds the open address's details in public, mutable fields, all of which start
 * empty rather than null. The two convert methods copy items from the GPS-lookup reply types into
 * the address-detail reply types, so screens read poi and wearther through one type whichever call
 * filled them.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import com.lanvevik.service.response.QueryAddrDetailResponse;
import com.lanvevik.service.response.QueryDetailByGpsResponse;

import java.util.ArrayList;

/**
 * The address whose detail screen is open: the list fragment fills it from the detail reply, the
 * detail screens read it and write back what a new GPS lookup returns.
 */
public class AddressDetailModule {
    /**
     * Created eagerly when the class loads. getInstance always returns this same object, so values
     * stay from one screen to the next until they are overwritten.
     */
    private static final AddressDetailModule INSTANCE = new AddressDetailModule();

    public String name = "";
    public String address = "";
    public String count = "";
    public String distance = "";
    public String addressType = "";
    public String lat = "";
    public String lng = "";
    public String aid = "";
    public String locationType = "";
    public String lastDate = "";
    public String destination_city = "";
    public ArrayList<QueryAddrDetailResponse.Poi> poi = new ArrayList<QueryAddrDetailResponse.Poi>();
    public ArrayList<QueryAddrDetailResponse.Wearther> wearther = new ArrayList<QueryAddrDetailResponse.Wearther>();

    public static AddressDetailModule getInstance() {
        return INSTANCE;
    }

    /** Replaces poi by copies of the places a GPS lookup returned. */
    public void convertPOIs(ArrayList<QueryDetailByGpsResponse.Poi> list) {
        // A new list is built and swapped in at the end, so a screen still holding the old list
        // sees it unchanged. A null input gives an empty list, never null.
        ArrayList<QueryAddrDetailResponse.Poi> result = new ArrayList<QueryAddrDetailResponse.Poi>();
        if (list != null) {
            for (QueryDetailByGpsResponse.Poi one : list) {
                QueryAddrDetailResponse.Poi p = new QueryAddrDetailResponse.Poi();
                // Only poiName and poiAddr carry over; e.g. a lookup with 4 places gives poi 4
                // entries in the same order.
                p.poiName = one.poiName;
                p.poiAddr = one.poiAddr;
                result.add(p);
            }
        }
        poi = result;
    }

    /** Replaces wearther by copies of the days a GPS lookup returned. */
    public void convertWearthers(ArrayList<QueryDetailByGpsResponse.Wearther> list) {
        // The same swap-in-at-the-end approach as convertPOIs: a null input leaves wearther as an
        // empty list.
        ArrayList<QueryAddrDetailResponse.Wearther> result = new ArrayList<QueryAddrDetailResponse.Wearther>();
        if (list != null) {
            for (QueryDetailByGpsResponse.Wearther one : list) {
                QueryAddrDetailResponse.Wearther w = new QueryAddrDetailResponse.Wearther();
                // The five fields carry over under the same names; a lookup with 3 days gives
                // wearther 3 entries in lookup order.
                w.temperature = one.temperature;
                w.weather = one.weather;
                w.name = one.name;
                w.airQuality = one.airQuality;
                w.icon = one.icon;
                result.add(w);
            }
        }
        wearther = result;
    }
}
