/*
 * Models an address-update reply that carries only code and msg: apipateo holds a Head and has no
 * body. Both are created eagerly, and newApipateo and newHead build the inner types from outside.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: UpdateAddrResponse
 * @Description: 地址更新
 */
public class UpdateAddrResponse extends ServiceResponse {
    public Apipateo apipateo = new Apipateo();

    public Apipateo newApipateo() {
        return new Apipateo();
    }

    public class Apipateo extends ServiceResponse {
        public Head head = new Head();
    }

    public Head newHead() {
        return new Head();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

}
