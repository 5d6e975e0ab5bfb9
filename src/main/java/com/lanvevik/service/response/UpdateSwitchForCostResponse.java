/*
 * Holds the reply to a switch-for-cost update: apipateo wraps a head with msg and code, plus a
 * body whose success flag is kept as text.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class UpdateSwitchForCostResponse extends ServiceResponse {

    public Apipateo apipateo = new Apipateo();

    public class Apipateo extends ServiceResponse {
        public Head head = new Head();
        public Body body = new Body();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    public class Body extends ServiceResponse {
        /**
         * Stored as a String, not a boolean, so any check compares text.
         */
        public String success = "";
    }

}
