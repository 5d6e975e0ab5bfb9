/*
 * Holds the reply to a battery-life update as nested objects: apipateo wraps a head whose msg and
 * code start as empty strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class UpdateBatteryLifeResponse extends ServiceResponse {

    public Apipateo apipateo = newApipateo();

    public class Apipateo extends ServiceResponse {
        public Head head = newHead();
    }

    public class Head extends ServiceResponse {
        public String msg = "";
        public String code = "";
    }

    /**
     * Apipateo and Head are inner classes, so these factories build them tied to this outer
     * object.
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }

    public Head newHead() {
        return new Head();
    }
}
