/*
 * Holds the reply to a violation update: apipateo wraps a head with msg and code and a body with a
 * success flag and the car's id, engine code and plate number.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @Title: UpdateViolationResponse.java
 * @Package com.lanvevik.service.response
 */
public class UpdateViolationResponse extends ServiceResponse {
    
    private static final long serialVersionUID = 1L;
    public Apipateo           apipateo         = newApipateo();
    
    public class Apipateo extends ServiceResponse {
        /**
         * Both parts come from the outer factories, so a new reply never has a null body or head.
         */
        public Body body = newBody();
        public Head head = newHead();
    }
    
    public class Head extends ServiceResponse {
        public String msg  = "";
        public String code = "";
    }
    
    public class Body extends ServiceResponse {
        /**
         * A Boolean wrapper that starts as false, but it can still be set to null, so unboxing it
         * needs a null check.
         */
        public Boolean success   = false;
        public String  carId     = "";
        public String  engineCode = "";
        public String  plateNum  = "";
    }
    
    
    public Apipateo newApipateo() {
        return new Apipateo();
    }
    
    public Head newHead() {
        return new Head();
    }
    
    public Body newBody() {
        return new Body();
    }
}
