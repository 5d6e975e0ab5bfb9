/*
 * Holds the reply to a cost histogram request as a tree of public fields. The outer object owns an
 * Apipateo, which pairs a Head carrying msg and code with a Body carrying a list of cost entries
 * and a total string. Each nested type is a non-static inner class extending ServiceResponse, so
 * it can only be created through an instance of the outer class, which is what the newApipateo,
 * newBody and newHead methods provide.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CostHistogramResponse extends ServiceResponse
{
    public Apipateo apipateo = new Apipateo();

    public Apipateo newApipateo()
    {
        return new Apipateo();
    }

    public class Apipateo extends ServiceResponse
    {
        public Body body = new Body();
        public Head head = new Head();
    }

    public Body newBody()
    {
        return new Body();
    }

    public class Body extends ServiceResponse
    {
        /**
         * Starts as an empty list, not null, and every String field here likewise starts as the
         * empty string.
         */
        public ArrayList<List> list = new ArrayList<List>();
        public String total = "";
    }

    public class List extends ServiceResponse {
        public String value2 = ""; // 给该类型设置的限额
        public String value1 = ""; // 是否设置了该类型的限额，1，设置，2没有
        public String cost_time = "";
        public String big_type_money = "";
        public String big_type_color = "";
        public String big_type_percent = "";
        public String all_type_total = "";
        public String remark = "";
        public String lng = "";
        public String lat = "";
        public String address = "";
        public String small_type_name = "";
        public String date = "";
        public String big_type_name = "";
        public String big_type_code = "";
        public String money = "";
        public String id = "";
    }

    public Head newHead()
    {
        return new Head();
    }

    public class Head extends ServiceResponse
    {
        public String msg = "";
        public String code = "";
    }

}
