/*
 * Holds the reply to a remind update: apipateo wraps a head with msg and code, which start as
 * empty strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class UpdateRemindResponse extends ServiceResponse {

    public Apipateo apipateo = newApipateo();

    public class Apipateo extends ServiceResponse {
        public Head head = newHead();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    /**
     * These factories are used by the initializers, so head is never left unset on a fresh object.
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }

    public Head newHead() {
        return new Head();
    }

}
