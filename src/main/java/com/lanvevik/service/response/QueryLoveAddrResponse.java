/*
 * Models an address list reply shaped like the fence and address list replies: apipateo holds a
 * Head with code and msg and a Body whose list holds List records of coordinates, address, status
 * and rangeNum strings. Objects start non-null. The inner types need a QueryLoveAddrResponse
 * instance, so outside code builds them through newApipateo, newBody and newHead.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class QueryLoveAddrResponse extends ServiceResponse {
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
        /**
         * Within this class List is the nested type, not java.util.List.
         */
        public ArrayList<List> list = new ArrayList<List>();
    }

    public class List extends ServiceResponse {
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

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

}
