package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 我最常去的三个地方附近有什么活动？
 */
public class AddrRecommendRemindResponse extends ServiceResponse {
	
//=====================================================================
	
	/**
	 * ServiceResponse Apipateo
	 */
	public ApiLanvevik apipateo;
	
//=====================================================================
	
	/**
	 * ServiceResponse Apipateo
	 */
	public class ApiLanvevik extends ServiceResponse {
		
		/**
		 * AddrRecommendRemind Apipateo Head
		 */
		public Head head;
		
		/**
		 * AddrRecommendRemind Apipateo Body
		 */
		public Body body;
	}
	
//=====================================================================
	
	/**
	 * ServiceResponse Apipateo Head
	 */
	public class Head extends ServiceResponse {
		
		/**
		 * 通信返回code：‘200’信息成功 ‘704’JSON数据非法
		 */
		public String code = "";
		
		/**
		 * Apipateo msg
		 */
		public String msg = "";
	}
	
//=====================================================================
	
	/**
	 * ServiceResponse Body
	 */
	public class Body extends ServiceResponse {
		
		/**
		 * AddrRecommendRemind Apipateo Body helper
		 */
		public Helper helper;
	}
	
//=====================================================================
	
	/**
	 * ServiceResponse Helper
	 */
	public class Helper extends ServiceResponse {
		
		/**
		 * Body helper look
		 */
		public String look = "";
		
		/**
		 * Body message
		 */
		public String message = "";
	}
		
//=====================================================================

}
