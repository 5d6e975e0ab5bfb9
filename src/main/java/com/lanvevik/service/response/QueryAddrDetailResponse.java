/*
 * Models an address-detail reply whose data sits three levels down: apipateo.body is a Body whose
 * own body field is a List, and that List's address field is an Address with weather and POI lists
 * plus string attributes. Every level is created eagerly, so apipateo.body.body.address is
 * non-null on a new object. Head carries code and msg. Wearther and Poi are static nested types;
 * the other types are inner classes and are built through the newX factory methods.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryAddrDetailResponse
 * @Description: 地址详情信息
 */
public class QueryAddrDetailResponse extends ServiceResponse {
    public String errorMsg = "";

    public Apipateo apipateo = new Apipateo();

    public Apipateo newApipateo() {
        return new Apipateo();
    }

    public class Apipateo extends ServiceResponse {
        public Body body = new Body();
        public Head head = new Head();
    }

    public Body newBody() {
        return new Body();
    }

    public class Body extends ServiceResponse {
        public List body = new List();
    }

    /**
     * Inside this class the simple name List refers to this nested type, so java.util.List would
     * need its full name here.
     */
    public class List extends ServiceResponse {
        public Address address = new Address();

    }

    public Address newAddress() {
        return new Address();
    }

    public class Address extends ServiceResponse {
        public ArrayList<Wearther> wearther = new ArrayList<Wearther>();
        public ArrayList<Poi> poi = new ArrayList<Poi>();
        public String addressType = "";
        public String locationType = "";
        public String lastDate = "";//最后访问时间
        public String duration = "";//停留时间
        public String distance = "";//偏离距离
        public String stophour = "";//停留时间
        public String stopcount = "";//停留次数
        public String lat = "";
        public String lng = "";
        public String address = "";
        public String name = "";
        public String aid = "";
        public String count = "";
        public String destination_city="";
    }

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    public static class Wearther extends ServiceResponse {
        public String temperature = "";
        public String weather = "";
        public String name = "";
        public String airQuality = "";
        public String icon = "";
    }

    public static class Poi extends ServiceResponse {
        public String poiName = "";
        public String poiAddr = "";
    }

}
