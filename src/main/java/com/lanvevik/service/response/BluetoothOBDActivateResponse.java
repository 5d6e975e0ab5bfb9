package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 激活OBD  
 */
public class BluetoothOBDActivateResponse extends ServiceResponse {
	
//=====================================================================
	
	/**
	 * ServiceResponse Apipateo
	 */
	public ApiLanvevik apipateo;
	
//=====================================================================
	
	/**
	 * BluetoothOBDActivate Apipateo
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
	 * BluetoothOBDActivate Apipateo Head
	 */
	public class Head extends ServiceResponse {
		
		/**
		 * 通信返回code：‘200’信息成功 ‘500’信息失败 ‘704’JSON数据非法
		 */
		public String code = "";
		
		/**
		 * BluetoothOBDActivate msg
		 */
		public String msg = "";
	}
	
//=====================================================================
	
	/**
	 * BluetoothOBDActivate Apipateo Body
	 */
	public class Body extends ServiceResponse {
		
		/**
		 * BluetoothOBDActivate Body obd_id
		 */
		public String obd_id = "";
		
		/**
		 * BluetoothOBDActivate Body active_status
		 */
		public String active_status = "";
	}
		
//=====================================================================

}
