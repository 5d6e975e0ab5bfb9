/*
 * Holds the reply to clearing app data or records: apipateo wraps a head that carries a code and a
 * message, each built at construction with empty strings. There is no body, so the head's code is
 * the only result a caller can read.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 清理APP/记录
 */
public class ClearDataResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * ClearData Apipateo
     */
    public Apipateo newApipateo() {
        // Returns a new envelope with its own empty head; an inner class needs this response as
        // its outer instance.
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * ClearData Apipateo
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
         * ClearData msg
         */
        public String msg = "";
        
        /**
         * 通信返回code：’200‘清理成功;  ’500‘信息失败 
         */
        public String code = "";
    }
    
    /**
     * ClearData Head
     */
    public Head newHead() {
        // Fresh empty Head bound to this response as its enclosing instance.
        return new Head();
    }

}
