/*
 * Models the reply to adding a geofence as apipateo wrapping a head with a code and a message, all
 * built at construction with empty strings. The code field's note lists more than one success
 * value, so a check for a single value does not cover every success.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 按照地址提醒(暂时在常用位置设置) 
 */
public class AddFenceResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * AddFence Apipateo
     */
    public Apipateo newApipateo() {
        // Returns a new empty envelope; as an inner class it is tied to this response.
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * AddFence Apipateo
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
         * AddFence msg
         */
        public String msg = "";
        
        /**
         * 通信返回code
'200' 成功或“520”,"该位置已经设置过"
'500' 失败
101	令牌已过期
卫星连接错误
         */
        public String code = "";
    }
    
    /**
     * AddFence Head
     */
    public Head newHead() {
        return new Head();
    }

}
