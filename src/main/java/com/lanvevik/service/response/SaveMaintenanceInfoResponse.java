package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class SaveMaintenanceInfoResponse extends ServiceResponse {
    /**
     * Built eagerly, so the head and body defaults exist.
     */
    public Apipateo apipateo = new Apipateo();

    public Apipateo newApipateo() {
        // Apipateo is an inner class, so creating one needs this enclosing response.
        return new Apipateo();
    }

    /**
     * @ClassName: Apipateo
     * @Description: Apipateo
     */
    public class Apipateo extends ServiceResponse {
        public Head head = new Head();
        /**
         * success in Body is a String with default "", so an unset flag is empty rather than
         * false.
         */
        public Body body = new Body();

    }

    /**
     * @Title: newHead
     * @Description: Head
     */
    public Head newHead() {
        // Head is non-static, so this method provides the enclosing instance.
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
