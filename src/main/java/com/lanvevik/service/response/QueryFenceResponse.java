/*
 * Models a fence list reply: apipateo holds a Head with code and msg and a Body whose list holds
 * List records of coordinates, address, inOpen, outOpen, status and rangeNum, all as strings.
 * Objects and lists start non-null, so an empty reply leaves list at size zero rather than null.
 * Outside code creates the inner types through newApipateo, newBody and newHead.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryFenceResponse
 * @Description: 围圈列表查询返回信息
 */
public class QueryFenceResponse extends ServiceResponse {
    public Apipateo apipateo = new Apipateo();

    /**
     * @Title: newApipateo
     * @Description: Apipateo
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

    public Body newBody() {
        return new Body();
    }

    /**
     * @ClassName: Body
     * @Description: Body类
     */
    public class Body extends ServiceResponse {
        public ArrayList<List> list = new ArrayList<List>();
    }

    /**
     * @ClassName: List
     * @Description: List类
     */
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
        /**
         * rangeNum is a string, so parse it before using it as a number and handle the empty
         * default.
         */
        public String rangeNum = "";
    }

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
