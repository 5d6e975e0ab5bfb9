package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: QueryAddrRelationResponse
 * @Description: 地址关联信息
 */
public class QueryAddrRelationResponse extends ServiceResponse {
    /**
     * @Fields apipateo : Apipateo
     */
    public Apipateo apipateo = new Apipateo();

    /**
     * @Title: newApipateo
     * @Description: ApiLanvevik
     */
    public Apipateo newApipateo() {
        // Apipateo is non-static, so it must come from an instance of the enclosing response.
        return new Apipateo();
    }

    /**
     * @ClassName: Apipateo
     * @Description: Apipateo类
     */
    public class Apipateo extends ServiceResponse {
        public Body body = new Body();
        public Head head = new Head();
    }

    /**
     * @Title: newBody
     * @Description: Body
     */
    public Body newBody() {
        return new Body();
    }

    /**
     * @ClassName: Body
     * @Description: Body类
     */
    public class Body extends ServiceResponse {
        /**
         * result is a single string, not a list. It defaults to "" when nothing was set.
         */
        public String result = "";
    }

    /**
     * @Title: newHead
     * @Description: Head
     */
    public Head newHead() {

        return new Head();
    }

    /**
     * @ClassName: Head
     * @Description: Head类
     */
    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }
}
