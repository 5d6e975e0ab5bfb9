/*
 * Shapes the reply to adding a cost record: an apipateo envelope with a head that carries a code
 * and a message. All objects and strings are created up front, so a response that is never filled
 * in still reads an empty code rather than null.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 新增消费信息(加油，缴费，保养，等）
 */
public class AddCostResponse extends ServiceResponse {

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * AddCost Apipateo
     */
    public Apipateo newApipateo() {
        // Gives a fresh envelope whose head is already built; the inner class needs this response
        // as its enclosing instance.
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * AddCost Apipateo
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
         * AddCost msg
         */
        public String msg = "";
        
        /**
         * 通信返回code（'200'代表成功，'500'代表失败）
         */
        public String code = "";
    }
    
    /**
     * AddCost Head
     */
    public Head newHead() {
        // Creates a fresh empty Head bound to this response; Head is an inner class, so it needs
        // this enclosing instance.
        return new Head();
    }

}
