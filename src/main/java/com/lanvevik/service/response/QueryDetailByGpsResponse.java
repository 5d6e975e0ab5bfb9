/*
 * Models the reply to a lookup by GPS position. The data path is apipateo.body.body.address: Body
 * wraps a Body1, which wraps an Address holding weather and POI lists and strings such as lat,
 * lng, distance and duration. Every level is built eagerly, so this path is non-null on a new
 * object and the lists start empty. Head holds code and msg. All nested types are inner classes,
 * so outside code creates them through the newX methods on a QueryDetailByGpsResponse.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryDetailByGpsResponse
 * @Description: 地址信息查询
 */
public class QueryDetailByGpsResponse extends ServiceResponse {
    /**
     * @Fields errorMsg : 错误信息
     */
    public String errorMsg = "";

    /**
     * @Fields apipateo : Apipateo
     */
    public Apipateo apipateo = new Apipateo();

    public Apipateo newApipateo() {
        return new Apipateo();
    }

    /**
     * @ClassName: Apipateo
     * @Description: Apipateo
     */
    public class Apipateo extends ServiceResponse {
        public Body body = new Body();
        public Head head = new Head();
    }


    public Body newBody() {
        return new Body();
    }

    public Body1 newBody1() {
        return new Body1();
    }

    /**
     * @ClassName: Body
     * @Description: Body
     */
    public class Body extends ServiceResponse {
        /**
         * Body1 is the extra level between Body and Address; removing it would change the field
         * path that every reader uses.
         */
        public Body1 body = new Body1();
    }

    /**
     * @ClassName: Body1
     * @Description: Body1
     */
    public class Body1 extends ServiceResponse {
        public Address address = new Address();

    }

    public Address newAddress() {
        return new Address();
    }

    public class Address extends ServiceResponse {
        public ArrayList<Wearther> wearther = new ArrayList<Wearther>();
        public ArrayList<Poi> poi = new ArrayList<Poi>();
        public String locationType = "";
        public String lastDate = "";
        public String distance = "";
        public String count = "";
        public String destination_city = "";
        public String addressType = "";
        public String duration = "";
        public String stoplen = "";
        public String lat = "";
        public String lng = "";
        public String address = "";
        public String name = "";
        public String aid = "";
    }

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    /**
     * Unlike the static Wearther in the address-detail reply, this one is an inner class with an
     * extra city field, so the two types are not interchangeable.
     */
    public class Wearther extends ServiceResponse {
        public String city = "";
        public String temperature = "";
        public String weather = "";
        public String name = "";
        public String airQuality = "";
        public String icon = "";
    }

    public class Poi extends ServiceResponse {
        public String poiName = "";
        public String poiAddr = "";
    }

}
