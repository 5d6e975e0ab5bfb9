/*
 * Models an address query reply: apipateo holds a Head with code and msg and a Body whose list
 * holds Address records of coordinates, names, status and other strings. Everything starts
 * non-null, with empty strings and an empty list. newApipateo, newBody, newHead and newAddress let
 * outside code create these inner types, which need a QueryAddrResponse instance.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryAddrResponse
 * @Description: 地址信息查询
 */
public class QueryAddrResponse extends ServiceResponse {

    /**
     * @Fields apipateo : response
     */
    public Apipateo apipateo = new Apipateo();

    /**
     * @Title: newApipateo : 创建response对象
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }


    public Body newBody() {
        return new Body();
    }

    public Head newHead() {
        return new Head();
    }

    /**
     * Returns a standalone Address; it only appears in the reply once the caller adds it to
     * body.list.
     */
    public Address newAddress() {
        return new Address();
    }

    public class Apipateo extends ServiceResponse {
        public Body body = new Body();
        public Head head = new Head();
    }

    public class Body extends ServiceResponse {
        public ArrayList<Address> list = new ArrayList<Address>();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    public class Address extends ServiceResponse {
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

}
