package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: SetBluetoothActivationCodeResponse
 * @Description:设置蓝牙启用服务时发送激活码服务返回结果
 */
public class SetBluetoothActivationCodeResponse extends ServiceResponse {

	/**
	 * @Fields apipateo : ApiLanvevik
	 */
	public ApiLanvevik apipateo = null;

	/**
	 * @ClassName: ApiLanvevik
	 * @Description: ApiLanvevik
	 */
	public class ApiLanvevik extends ServiceResponse {
		/**
		 * @Fields head : Head
		 */
		public Head head = null;
	}

	/**
	 * @ClassName: Head
	 * @Description: Head
	 */
	public class Head extends ServiceResponse {
		/**
		 * @Fields code : code
		 */
		public String code = "";
		/**
		 * @Fields msg : msg
		 */
		public String msg = "";

	}

}
