/*
 * Models a reminder-detail reply: apipateo.body.detail is a single Detail record with week,
 * frequency, date, type, location and remark strings plus a tagList of TagList entries. All levels
 * are built eagerly, so that path and the tag list are non-null on a new object. Head holds code
 * and msg, and outside code creates the inner types through newApipateo, newBody, newDetail and
 * newHead.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * @ClassName: QueryRemindDetailResponse
 * @Description: 地址提醒详细信息查询
 */
public class QueryRemindDetailResponse extends ServiceResponse {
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
         * A single Detail object rather than a list, unlike the reminder list reply.
         */
        public Detail detail = new Detail();
    }

    public Detail newDetail() {
        return new Detail();
    }

    public class Detail extends ServiceResponse {
        public String week = "";
        public String frequency = "";
        public String beforeRemind = "";
        public String addressTag = "";
        public ArrayList<TagList> tagList = new ArrayList<TagList>();
        public String remark = "";
        public String lng = "";
        public String lat = "";
        public String userId = "";
        public String date = "";
        public String type = "";
        public String id = "";
        public String address = "";
    }

    public class TagList extends ServiceResponse {
        public String b = "";
        public String r = "";
        public String matters = "";
        public String g = "";
        public String id = "";
    }

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }
}
