package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: ResetMaintenanceDistanceResponse
 * @Description: 重置保养里程返回结果类
 */
public class ResetMaintenanceDistanceResponse extends ServiceResponse {
    /**
     * Built at declaration, so head and body exist before any data is set.
     */
    public Apipateo apipateo = new Apipateo();

    public Apipateo newApipateo() {
        return new Apipateo();
    }

    /**
     * @ClassName: Apipateo
     * @Description: Apipateo
     */
    public class Apipateo extends ServiceResponse {
        /**
         * Here head is declared before body. The field order differs from the query responses, but
         * each field is still built eagerly.
         */
        public Head head = new Head();
        /**
         * Body.success is a String, not a boolean, so a check must compare text rather than test
         * truth.
         */
        public Body body = new Body();

    }

    /**
     * @Title: newHead
     * @Description: Head
     */
    public Head newHead() {
        // Head is an inner class, so it is built through this response instance.
        return new Head();
    }

    /**
     * @ClassName: Head
     * @Description: Head
     */
    public class Head extends ServiceResponse {
        /**
         * @Fields msg : 消息
         */
        public String msg = "";

        /**
         * @Fields code : 返回码
         */
        public String code = "";
    }

    /**
     * @ClassName: Body
     * @Description: Body
     */
    public class Body extends ServiceResponse {
        /**
         * @Fields success : 成功标志
         */
        public String success = "";
    }
}
