package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: SendtocarResponse
 * @Description: SendtocarResponse对象
 */
public class SendtocarResponse extends ServiceResponse {
    /**
     * @Fields errorMsg : 错误信息
     */
    public String errorMsg = "";

    /**
     * @Fields apipateo : Apipateo
     */
    public Apipateo apipateo = new Apipateo();

    /**
     * @Tags apipateo : Apipateo
     */
    public Apipateo newApipateo() {
        // Apipateo is an inner class, so it is created through this response.
        return new Apipateo();
    }

    /**
     * @ClassName: Apipateo
     * @Description: Apipateo
     */
    public class Apipateo extends ServiceResponse {
        /**
         * Only head exists here; there is no body, so head.code and head.msg carry the result.
         */
        public Head head = new Head();
    }

    /**
     * @Tags head : Head
     */
    public Head newHead() {
        // Head is an inner class and needs this response as its enclosing instance.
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
