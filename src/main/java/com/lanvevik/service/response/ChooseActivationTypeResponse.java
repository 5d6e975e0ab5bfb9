package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 选择激活方式
 */
public class ChooseActivationTypeResponse extends ServiceResponse {
	
//=====================================================================

	
	/**
	 * ServiceResponse Apipateo
	 */
	public ApiLanvevik apipateo;
	
//=====================================================================
	
	/**
	 * ChooseActivationType Apipateo
	 */
	public class ApiLanvevik extends ServiceResponse {
		
		/**
		 * ServiceResponse Apipateo Head
		 */
		public Head head;
		
		/**
		 * ServiceResponse Apipateo Body
		 */
		public Body body;
	}
	
//=====================================================================
	
	/**
	 * ChooseActivationType Apipateo Body
	 */
	public class Body extends ServiceResponse {
		
		/**
		 * 激活方式
010-OBD 020-containable
		 */
		public String activation_type = "";
		
		/**
		 * OBD唯一编号
		 */
		public String obdId = "";
	}
	
//=====================================================================
	
	/**
	 * ChooseActivationType Apipateo Head
	 */
	public class Head extends ServiceResponse {
		
		/**
		 * 通信返回code：‘200’信息提交成功 
		 */
		public String code = "";
		
		/**
		 * Apipateo msg
		 */
		public String msg = "";
	}
	
//=====================================================================

}
