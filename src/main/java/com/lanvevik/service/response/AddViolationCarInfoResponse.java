/*
 * Models the reply to adding a car for violation lookup: apipateo wraps a head with a code and a
 * message and a body with a list of saved cars. The envelope, head and body are created eagerly,
 * but the list starts null, so readers must check it before iterating. Each car is an AddCarLists
 * whose strings also start null; only getCreateTime turns a missing creation time into an empty
 * string.
 */
package com.lanvevik.service.response;

import android.text.TextUtils;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.List;

/**
 * 添加违章信息
 */
public class AddViolationCarInfoResponse extends ServiceResponse {

    /**
     * Pins the version id that Java serialization reads when this class is serializable.
     */
    private static final long serialVersionUID = 1L;

//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public Apipateo apipateo = new Apipateo();
    
    /**
     * AddViolationCarInfo Apipateo
     */
    public Apipateo newApipateo() {
        return new Apipateo();
    }
    
    /**
     * AddViolationCarInfo Body
     */
    public Body newBody() {
        // Body is a non-static inner class, so it is created through this response as its outer
        // instance; the new Body's list is null.
        return new Body();
    }
    
//=====================================================================
    
    /**
     * ServiceResponse Apipateo
     */
    public class Apipateo extends ServiceResponse {
        
        /**
         * AddViolationcarInfo Body
         */
        public Body body = new Body();
        
        /**
         * Apipateo Head
         */
        public Head head = new Head();
    }
    
//=====================================================================
    
    /**
     * Apipateo Body
     */
    public class Body extends ServiceResponse {
        
    	/**
		 * 车辆列表
		 */
		public List<AddCarLists> list;
		
    }
    
//=====================================================================
    	
    
    /**
     * ServiceResponse Apipateo Head
     */
    public class Head extends ServiceResponse {
        
        /**
         * AddViolationCarInfo msg
         */
        public String msg = "";
        
        /**
         * 通信返回code： '200' 成功 '500' 激活码错误
         */
        public String code = "";
    }
    
    /**
     * AddViolationCarInfo Head
     */
    public Head newHead() {
        return new Head();
    }
 
//=====================================================================
    
    /**
     * AddCarList Apipateo Body
     */
    public class AddCarLists extends ServiceResponse {
        
    	private static final long serialVersionUID = 1L;
		
    	/**
		 * 违章信息主键
		 */
		public String id;
		
		
		/**
		 * 车牌号码
		 */
		public String plateNum;
		
		/**
		 * 发动机号码
		 */
		public String engineCode;
		
		/**
		 * 车辆识别代码
		 */
		public String vinCode;
		
		/**
		 * 创建时间
		 */
		public String createTime;
		
		/**
		 * 更新时间
		 */
		public String updateTime;
		
		/**
		 * 用户Id
		 */
		public String userId;
		
		/**
		 * OBDID    卡行天下登记必传字段
		 */
		public String obdId;
		
		/**
		 * 创建时间，为空时返回空串
		 */
		public String getCreateTime() {
			 // TextUtils.isEmpty is true for both null and a zero-length string, so a null
			 // createTime returns "" and any non-empty value is returned unchanged.
			 return TextUtils.isEmpty(this.createTime) ? "" : createTime;
		}
		
		/**
		 * Stores the value as given, null included; only the getter masks null on read.
		 */
		public void setCreateTime(String createTime) {
			 this.createTime = createTime;
		}
		
	}
    
//=====================================================================

}
