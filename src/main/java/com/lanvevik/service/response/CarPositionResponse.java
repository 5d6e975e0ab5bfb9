/*
 * Models the reply to a car position query. Unlike the sibling responses it has no apipateo
 * wrapper: body holds one Location with speed, translated and offset addresses, coordinates,
 * charging state and update time, and header holds a code and a message. Both body and header are
 * created when the response is built, and every Location string starts empty. Coordinates are
 * strings, so numeric use, such as the -1 marker noted inside Location, needs parsing.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 车辆位置
 */
public class CarPositionResponse extends ServiceResponse {

//=====================================================================

	/**
	 * ServiceResponse Body
	 */
	public Body body = new Body();
	
	/**
     * Body newBody
     */
    public Body newBody() {
        // Returns a new Body whose location is already a fresh, empty Location.
        return new Body();
    }
    
//=====================================================================
	
	/**
     * GetFenceListResponse   ServiceResponse Body Location
     */
    public class Body extends ServiceResponse {
        
    	/**
         * Body  Location
         */
        public Location location = new Location();
    	
    }

//=====================================================================
    
    /**
     * Location newLocation
     */
    public Location newLocation() {
        // Creates a Location bound to this response as its outer instance, with every field an
        // empty string.
        return new Location();
    }
    
//=====================================================================
        
        
        /**
         * Sub  ServiceResponse Location
         */
        public class Location extends ServiceResponse {
        	
//        	-1:OBD未接车(如果OBD断电，纬度和经度改为-1)
        	
        	/**
        	 * OBD唯一编号: 车速值: transAddress
        	 */
        	public String vehicleSpeed = "";
        	
			/**
			 * 翻译后的地址
			 */
			public String transAddress = "";
			
			/**
			 * 纬度
			 */
			public String lat = "";
			
			/**
			 * 经度
			 */
			public String lng = "";
			
//			0:未充电
//			1:交流充电
//			2:直流充电
			
			/**
			 * 车辆充电状态标志
			 */
			public String plugstatus = "";
			
			/**
			 * 最后更新时间 
			 */
			public String updatetime = "";
			
			/**
			 * 车辆位置（偏移后位置）
			 */
			public String address = "";
			
        }
        
//=====================================================================
        
        /**
        * GetFenceListResponse   ServiceResponse Header
        */
       public class Header extends ServiceResponse {
           
           /**
            * Header msg
            */
           public String msg = "";
           
           /**
            * 返回码code
            */
           public String code = "";
       }
       
       /**
        * Header newHeader
        */
       public Header newHeader() {
           // New empty Header tied to this response.
           return new Header();
       }
        
//=====================================================================
        
        /**
         * ServiceResponse Header
         */
        public Header header = new Header();
       
}
