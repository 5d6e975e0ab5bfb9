/*
 * Holds the reply to adding a reminder and, per its class note, also to clearing one: apipateo
 * with a head that carries a code and a message. Objects and strings start non-null and empty, so
 * an unfilled head reads code as an empty string, which matches none of the listed codes.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 新增提醒  (与DeleteRemindApi(清除提醒)一起共用的返回参数)
 */
public class AddRemindResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * AddRemind Apipateo
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * AddRemind Apipateo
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
         * AddRemind msg
         */
        public String msg = "";
        
        /**
         * 通信返回code，'200'代表成功，'500'代表失败 ‘704’代表约见信息非法 
         */
        public String code = "";
    }
    
    /**
     * AddRemind Head
     */
    public Head newHead() {
        // New empty Head bound to this response as its outer instance.
        return new Head();
    }

}
