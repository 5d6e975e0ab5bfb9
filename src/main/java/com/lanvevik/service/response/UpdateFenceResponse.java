/*
 * Holds the reply to a fence update: apipateo wraps a head carrying msg and code, both of which
 * start empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class UpdateFenceResponse extends ServiceResponse {

    public Apipateo apipateo = newApipateo();

    public class Apipateo extends ServiceResponse {
        public Head head = newHead();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    /**
     * These factories are called from the field initializers, so each new reply already holds a
     * head.
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }

    public Head newHead() {
        return new Head();
    }

}
