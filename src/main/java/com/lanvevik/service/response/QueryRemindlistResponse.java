/*
 * Models a reminder list reply: apipateo holds a Head with code and msg and a Body whose list
 * holds List records with frequency, matters, week, date, type, state and location strings. Unlike
 * the detail reply, each entry carries matters directly instead of a tag list. Objects and the
 * list start non-null, and outside code builds the inner types through newApipateo, newBody and
 * newHead.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryRemindlistResponse
 * @Description: 地址提醒列表查询
 */
public class QueryRemindlistResponse extends ServiceResponse {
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
        public ArrayList<List> list = new ArrayList<List>();
    }

    /**
     * @ClassName: List
     * @Description: List类
     */
    public class List extends ServiceResponse {
        public String frequency = "";
        public String matters = "";
        public String beforeRemind = "";
        public String addressTag = "";
        public String week = "";
        public String createTime = "";
        public String remark = "";
        public String lng = "";
        public String lat = "";
        public String userId = "";
        public String date = "";
        public String type = "";
        /**
         * state appears here but not in the reminder detail record.
         */
        public String state = "";
        public String id = "";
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
