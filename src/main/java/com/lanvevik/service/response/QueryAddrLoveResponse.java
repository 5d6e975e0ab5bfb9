package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryAddrLoveResponse
 * @Description: 地址通讯录列表返回信息
 */
public class QueryAddrLoveResponse extends ServiceResponse {
    /**
     * @Fields apipateo : Apipateo
     */
    public Apipateo apipateo = new Apipateo();

    /**
     * @Title: newApipateo
     * @Description: newApipateo
     */
    public Apipateo newApipateo() {
        // Inner classes need an outer instance, so callers build Apipateo here.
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

    /**
     * @Title: newBody
     * @Description: newBody
     */
    public Body newBody() {
        return new Body();
    }

    /**
     * @ClassName: Body
     * @Description: Body
     */
    public class Body extends ServiceResponse {
        /**
         * Starts empty, so a response without entries yields a list of size 0 rather than null.
         */
        public ArrayList<List> list = new ArrayList<List>();
    }

    /**
     * @ClassName: List
     * @Description: List
     */
    public class List extends ServiceResponse {
        public String name = "";
        public String phone = "";
        public String id = "";
    }

    /**
     * @Title: newHead
     * @Description: newHead
     */
    public Head newHead() {
        return new Head();
    }

    /**
     * @ClassName: Head
     * @Description: Head
     */
    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

}
