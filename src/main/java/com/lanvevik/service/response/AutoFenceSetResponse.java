package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 自动设置常去位置围栏(家,公司自动设置 )
 */
public class AutoFenceSetResponse extends ServiceResponse {
	
//=====================================================================
	
	/**
	 * ServiceResponse Apipateo
	 */
	public ApiLanvevik apipateo;
	
//=====================================================================
	
	/**
	 * AutoFenceSet Apipateo
	 */
	public class ApiLanvevik extends ServiceResponse {
		
		/**
		 * ServiceResponse Apipateo Head
		 */
		public Head head;
	}
	
//=====================================================================
	
	/**
	 * AutoFenceSet Apipateo Head
	 */
	public class Head extends ServiceResponse {
		
		/**
		 * 通信返回code：‘200’信息成功 ‘500’信息失败 
		 */
		public String code = "";
		
		/**
		 * AutoFenceSet msg
		 */
		public String msg = "";
	}
	
//=====================================================================
	
	/**
	 * AutoFenceSet Body
	 */
	public class Body extends ServiceResponse {
		
	}
		
//=====================================================================

}
