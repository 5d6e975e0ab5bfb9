/*
 * Models the reply to deleting a cost entry: apipateo wraps a head with a code and a message,
 * created eagerly and empty. The result lives only in that head, since there is no body, so a
 * caller reads the code to tell success from failure.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 消费删除方法
 */
public class CostDelResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * CostDel Apipateo
     */
    public Apipateo newApipateo() {
        // New envelope with an already-built empty head, tied to this response.
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * CostDel Apipateo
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
         * DailistDel msg
         */
        public String msg = "";
        
        /**
         * 通信返回code：‘200’删除成功;  ‘500’信息失败 
         */
        public String code = "";
    }
    
    /**
     * DailistDel Head
     */
    public Head newHead() {
        // Creates an empty Head through this response, since Head is a non-static inner class.
        return new Head();
    }

}
