// The Baidu stand-ins' own table of places: what the stand-in geocoder, POI search and location client answer from.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Only these fourteen fixed places can be found: where the Baidu SDK's search services query
 * Baidu's online data, nearest and search look up this list by plain substring and haversine
 * distance.
 */
public final class PlaceTable {
    // A point farther than this from every place has no known address.
    public static final double NEAR_METRES = 100000;

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place(1, "天安门", "北京市", "北京市", "东城区", "东长安街", "", 39.915119, 116.403963),
            new Place(2, "王府井百货大楼", "北京市", "北京市", "东城区", "王府井大街", "255号", 39.920180, 116.417740),
            new Place(3, "中国石化加油站(西长安街)", "北京市", "北京市", "西城区", "西长安街", "88号", 39.913360, 116.372560),
            new Place(4, "北京西站", "北京市", "北京市", "丰台区", "莲花池东路", "118号", 39.901980, 116.328290),
            new Place(5, "中关村广场", "北京市", "北京市", "海淀区", "中关村大街", "27号", 39.983420, 116.322050),
            new Place(6, "国家体育场", "北京市", "北京市", "朝阳区", "国家体育场南路", "1号", 39.999300, 116.403890),
            new Place(7, "东方明珠广播电视塔", "上海市", "上海市", "浦东新区", "世纪大道", "1号", 31.245320, 121.506490),
            new Place(8, "人民广场", "上海市", "上海市", "黄浦区", "人民大道", "120号", 31.235930, 121.482570),
            new Place(9, "上海虹桥站", "上海市", "上海市", "闵行区", "申贵路", "1500号", 31.200550, 121.326940),
            new Place(10, "广州塔", "广东省", "广州市", "海珠区", "阅江西路", "222号", 23.112950, 113.331080),
            new Place(11, "深圳北站", "广东省", "深圳市", "龙华区", "致远中路", "28号", 22.615550, 114.036230),
            new Place(12, "西湖风景名胜区", "浙江省", "杭州市", "西湖区", "龙井路", "1号", 30.248540, 120.155060),
            new Place(13, "天府广场", "四川省", "成都市", "青羊区", "人民南路一段", "86号", 30.663480, 104.072280),
            new Place(14, "黄鹤楼", "湖北省", "武汉市", "武昌区", "蛇山西山坡特", "1号", 30.550580, 114.309710)));

    private PlaceTable() {
    }

    public static final class Place {
        public final String uid, name, province, city, district, street, streetNumber, address;
        public final LatLng location;

        Place(int id, String name, String province, String city, String district, String street, String number, double lat, double lng) {
            this.uid = String.format("standin%04d", id);
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = number;
            this.address = (province.equals(city) ? "" : province) + city + district + street + number;
            this.location = new LatLng(lat, lng);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo p = new PoiInfo();
            p.uid = uid;
            p.name = name;
            p.address = address;
            p.city = city;
            p.location = location;
            p.type = PoiInfo.POITYPE.POINT;
            return p;
        }
    }

    // The place closest to p, or null when none is within NEAR_METRES.
    public static Place nearest(LatLng p) {
        Place best = null;
        for (Place place : PLACES) {
            if (best == null || distance(p, place.location) < distance(p, best.location)) best = place;
        }
        // A point more than NEAR_METRES from all fourteen places gets null, so away from these
        // cities nearest finds nothing, whereas the SDK's reverse geocoder answers for places
        // across China.
        return best != null && distance(p, best.location) <= NEAR_METRES ? best : null;
    }

    // Places whose name or address contains the keyword, nearest to centre first, within radius metres.
    public static List<Place> search(String keyword, LatLng centre, double radius) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty() || centre == null) return found;
        String k = keyword.trim();
        for (Place p : PLACES) {
            if ((p.name.contains(k) || p.address.contains(k)) && distance(centre, p.location) <= radius) found.add(p);
        }
        found.sort((a, b) -> Double.compare(distance(centre, a.location), distance(centre, b.location)));
        return found;
    }

    // Great-circle (haversine) distance in metres.
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // Search answers reach the app's listeners later, on the main thread.
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
