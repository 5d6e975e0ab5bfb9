/*
 * Models the reply to an activation-state check: apipateo wraps a head with a code and a message,
 * and a body with a single state flag. Head and body are created with the envelope, so all three
 * strings are empty rather than null on a fresh object. An empty state matches neither documented
 * value, so it is distinct from both the activated and the not-activated case.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 检查激活状态
 */
public class CheckActivatStateResponse extends ServiceResponse {

    /**
     * Serialization version id, read by Java serialization when the class is serializable.
     */
    private static final long serialVersionUID = 1L;

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * CheckActivatState Apipateo
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }
    
    /**
     * CheckActivatState Body
     */
    public Body newBody() {
        // Builds an empty Body through this outer instance; its state starts as an empty string.
        return new Body();
    }
    
//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public class Apipateo extends ServiceResponse {
        
    	/**
         * ServiceResponse Apipateo Body
         */
        public Body body = new Body();
        
        /**
         * Apipateo Head
         */
        public Head head = new Head();
    }
    
//=====================================================================
    
    /**
     * ServiceResponse Apipateo Body
     */
    public class Body extends ServiceResponse {
        
        /**
    	 * 未激活：‘0’， 已激活：‘1’
    	 */
    	public String state = "";
    }
    
//=====================================================================
    	
    
    /**
     * ServiceResponse Apipateo Head
     */
    public class Head extends ServiceResponse {
        
        /**
         * CheckActivatState msg
         */
        public String msg = "";
        
        /**
         * 通信返回code： ‘200’ 成功 ‘500’ 激活码错误
         */
        public String code = "";
    }
    
    /**
     * CheckActivatState Head
     */
    public Head newHead() {
        // New Head with an empty code and message, bound to this response.
        return new Head();
    }
 
//=====================================================================

}
