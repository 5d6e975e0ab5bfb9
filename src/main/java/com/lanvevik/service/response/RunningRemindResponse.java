/*
 * Models a running-reminder reply as apipateo, then its head and body, then body.helper with look
 * and message strings. Unlike most replies here, every object field starts null and there are no
 * factory methods, so each level must be null-checked before it is read.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class RunningRemindResponse extends ServiceResponse {
    public ApiLanvevik apipateo = null;

    public class ApiLanvevik extends ServiceResponse {
        public Head head = null;
        public Body body = null;
    }

    public class Body extends ServiceResponse {
        public Helper helper = null;
    }

    public class Helper extends ServiceResponse {
        public String look = "";
        public String message = "";
    }

    public class Head extends ServiceResponse {
        /**
         * @Fields code : code
         */
        public String code = "";
        /**
         * @Fields msg : msg
         */
        public String msg = "";

    }
}
