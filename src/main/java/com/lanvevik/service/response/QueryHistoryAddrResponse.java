/*
 * Models a search-history reply: apipateo holds a Head with code and msg and a Body whose list
 * holds List entries of lng, lat, name and address strings. All parts start non-null, and outside
 * code builds the inner types through the newX methods.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryHistoryAddrResponse
 * @Description: 搜索历史地址查询
 */
public class QueryHistoryAddrResponse extends ServiceResponse {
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
         * Empty until filled, so check its size rather than testing for null.
         */
        public ArrayList<List> list = new ArrayList<List>();
    }

    public class List extends ServiceResponse {
        private static final long serialVersionUID = -4125787671748749553L;
        public String lng = "";
        public String lat = "";
        public String name = "";
        public String address = "";

    }

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

}
