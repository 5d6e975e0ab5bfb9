/*
 * Models the reply to adding an address as a nested envelope in which apipateo holds a head with a
 * code and a message. Every level is built eagerly with empty strings, so reading
 * apipateo.head.code on a fresh object gives an empty string, not a null pointer.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 新增我的地址
 */
public class AddAddrResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * AddAddr Apipateo
     */
    public Apipateo newApipateo() {
        // Returns a new empty envelope tied to this response as its outer instance, since a
        // non-static inner class cannot be created without one.
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * AddAddr Apipateo
     */
    public class Apipateo extends ServiceResponse {
        
        /**
         * ServiceResponse Apipateo Head
         */
        public Head head = new Head();
    }
    
//=====================================================================
    
    /**
     * ServiceResponse Apipateo Head
     */
    public class Head extends ServiceResponse {
        
        /**
         * AddAddr msg
         */
        public String msg = "";
        
        /**
         * 通信返回code，'200'代表成功，'500'代表失败
         */
        public String code = "";
    }
    
    /**
     * AddAddr Head
     */
    public Head newHead() {
        return new Head();
    }

}
