package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 上车提醒  更改状态 
 */
public class AboardRemindResponse extends ServiceResponse {

	//=====================================================================
	
	/**
	 * ServiceResponse Apipateo
	 */
	public ApiLanvevik apipateo;
	
	//=====================================================================
	
	/**
	 * Apipateo
	 */
	public class ApiLanvevik extends ServiceResponse {
		
		/**
		 * Apipateo Head Head
		 */
		public Head head;
		
		/**
		 * Apipateo Body Body
		 */
		public Body body;
	}
	
	//=====================================================================
	
	/**
	 * Apipateo Head
	 */
	public class Head extends ServiceResponse {
		
		/**
		 * 通信返回code：‘200’正常 ‘704’JSON数据异常
		 */
		public String code = "";
		
		/**
		 * Head msg
		 */
		public String msg = "";
	}
	//=====================================================================
	
	/**
	 * Helper
	 */
	public class Helper extends ServiceResponse {
		
		/**
		 * Helper look
		 */
		public String look = "";
		
		/**
		 * Helper message
		 */
		public String message = "";
	}
		
	//=====================================================================
	
	/**
	 * Apipateo Body
	 */
	public class Body extends ServiceResponse {
		
		/**
		 * Body helper
		 */
		public Helper helper;
	}
	
}
