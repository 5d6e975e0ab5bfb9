/*
 * Models the reply that lists a user's configuration switches: apipateo wraps a head with a code
 * and a message, and a body whose list holds Push entries, each pairing a setting type with an
 * on/off value. The envelope, head and body are built eagerly, but the list is null until
 * assigned, and each Push starts with both fields null.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.List;

/**
 * 获取用户配置信息（推送开关设置 和 授权设置）
 */
public class ByMessageSwitchResponse extends ServiceResponse {

    private static final long serialVersionUID = 1L;

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * ByMessageSwitch Apipateo
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }
    
//=====================================================================
    
    /**
     * ByMessageSwitch Apipateo
     */
    public class Apipateo extends ServiceResponse {
        
        /**
         * Apipateo Body
         */
        public Body body = new Body();
        
        /**
         * ServiceResponse Apipateo Head
         */
        public Head head = new Head();
    }
    
//=====================================================================
        
        /**
         * ApiLanvevik Body
         */
        public class Body extends ServiceResponse {
        	
        	/**
    		 * 列表
    		 */
    		public List<Push> list;
    		
        }
        
        /**
         * ByMessageSwitch Body
         */
        public Body newBody() {
            // Creates an empty Body through this response, which is needed because Body is a
            // non-static inner class; its list is null.
            return new Body();
        }
        
//=====================================================================
     
    /**
     * Body List
     */
    
    public class Push extends ServiceResponse {
    	
        /**
         * Version id for Java serialization of each Push entry, effective when the class is
         * serializable.
         */
        private static final long serialVersionUID = 1L;

    	/**
		 * 0:车机推送(默认开启) 1:环境保护协议 3:系统推送信息 4:是否自动上传微信运动步数
         2:内容授权管理 100:常用设置开关设置 101:消费设置开关设置
		 */
		public String setType;
		
		/**
		 * 1：开（默认）0：关
		 */
		public String isOpen;
    	
    }
    
    
//=====================================================================
    
    /**
     * ServiceResponse Apipateo Head
     */
    public class Head extends ServiceResponse {
        
        /**
         * ByMessageSwitch msg
         */
        public String msg = "";
        
        /**
         * 是否用成功 '200'代表成功 '500'表示失败
         */
        public String code = "";
    }
    
    /**
     * Head
     */
    public Head newHead() {
        // Fresh Head with an empty code and message, bound to this response.
        return new Head();
    }

}
