/*
 * Models an address-list reply: apipateo holds a Head with code and msg and a Body whose list
 * collects List entries, each a flat record of coordinate, address and status strings. All objects
 * and lists are created eagerly, so apipateo.body.list is an empty list rather than null before
 * data arrives. The inner types need an outer instance, so outside code builds them with
 * newApipateo, newBody and newHead.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryAddrListResponse
 * @Description: 查询地址列表
 */
public class QueryAddrListResponse extends ServiceResponse {
    public String errorMsg = "";

    /**
     * @Fields apipateo : Apipateo
     */
    public Apipateo apipateo = new Apipateo();

    /**
     * @Title: newApipateo
     * @Description: ApiLanvevik
     */
    public Apipateo newApipateo() {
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
     * @Description: Body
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
         * Here List is this class's nested type, not java.util.List.
         */
        public ArrayList<List> list = new ArrayList<List>();
    }

    /**
     * @ClassName: List
     * @Description: List类
     */
    public class List extends ServiceResponse {
        /**
         * Each entry carries two coordinate pairs, wgsLng and wgsLat alongside lng and lat, all as
         * strings that must be parsed before any math.
         */
        public String wgsLng = "";
        public String wgsLat = "";
        public String lat = "";
        public String addressType = "";
        public String userId = "";
        public String createTime = "";
        public String name = "";
        public String obdId = "";
        public String address = "";
        public String inOpen = "";
        public String outOpen = "";
        public String id = "";
        public String lng = "";
        public String status = "";
        public String remark = "";
        public String rangeNum = "";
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

}
