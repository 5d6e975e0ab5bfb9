/*
 * Holds the reply to a recommend-type update: a top-level errorMsg plus apipateo, which wraps a
 * head with msg and code, all starting as empty strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class UpdateRecommendTypeResponse extends ServiceResponse {
    public String errorMsg = "";
    public Apipateo apipateo = newApipateo();

    public class Apipateo extends ServiceResponse {
        public Head head = newHead();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    /**
     * The inner types need an enclosing instance, which this factory supplies.
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }

    public Head newHead() {
        return new Head();
    }

}
