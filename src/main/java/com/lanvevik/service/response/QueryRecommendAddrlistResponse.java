package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryRecommendAddrlistResponse
 * @Description: 推荐地址列表
 */
public class QueryRecommendAddrlistResponse extends ServiceResponse {
    /**
     * @Fields errorMsg : errorMsg
     */
    public String errorMsg = "";

    /**
     * @Fields apipateo : Apipateo
     */
    public Apipateo apipateo = new Apipateo();

    /**
     * @Title: newApipateo
     * @Description: Apipateo
     */
    public Apipateo newApipateo() {
        // Apipateo is non-static, so callers must create it through this response.
        return new Apipateo();
    }

    /**
     * @ClassName: Apipateo
     * @Description: Apipateo类
     */
    public class Apipateo extends ServiceResponse {
        public Body body = new Body();
        public Head head = new Head();
    }

    /**
     * @Title: newBody
     * @Description: body
     */
    public Body newBody() {
        return new Body();
    }

    /**
     * @ClassName: Body
     * @Description: Body类
     */
    public class Body extends ServiceResponse {
        /**
         * Each element wraps one Address. The list itself starts empty.
         */
        public ArrayList<List> list = new ArrayList<List>();
    }

    /**
     * @ClassName: List
     * @Description: List类
     */
    public class List extends ServiceResponse {
        /**
         * Created with each List, so list.get(i).address is non-null by default.
         */
        public Address address = new Address();

    }

    /**
     * @Title: newAddress
     * @Description: newAddress
     */
    public Address newAddress() {
        // Address is an inner class, so elements are built through this method.
        return new Address();
    }

    /**
     * @ClassName: Address
     * @Description: Address类
     */
    public class Address extends ServiceResponse {
        /**
         * Both lists start empty. Their element types are inner classes here and need this
         * response as the enclosing instance.
         */
        public ArrayList<Wearther> wearther = new ArrayList<Wearther>();
        public ArrayList<Poi> poi = new ArrayList<Poi>();
        public String addressType = "";
        public String locationType = "";
        public String lastDate = "";
        public String duration = "";
        public String distance = "";
        public String stophour = "";
        public String stopcount = "";
        public String lat = "";
        public String lng = "";
        public String address = "";
        public String name = "";
        public String aid = "";
    }

    /**
     * @Title: newHead
     * @Description: Head
     */
    public Head newHead() {
        return new Head();
    }

    /**
     * @ClassName: Head
     * @Description: Head类
     */
    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    /**
     * @ClassName: Wearther
     * @Description: Wearther类
     */
    public class Wearther extends ServiceResponse {
        public String temperature = "";
        public String weather = "";
        public String name = "";
        public String airQuality = "";
        public String icon = "";
    }

    /**
     * @ClassName: Poi
     * @Description: Poi类
     */
    public class Poi extends ServiceResponse {
        public String poiName = "";
        public String poiAddr = "";
    }

}
