/*
 * Models a VIN query reply: apipateo holds a Head with code and msg and a Body whose vincode
 * string starts empty. All parts are created eagerly, and newApipateo, newBody and newHead build
 * the inner types from outside.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: QueryVinResponse
 * @Description: 查询车辆VIN
 */
public class QueryVinResponse extends ServiceResponse {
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
        public String vincode = "";
    }

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

}
