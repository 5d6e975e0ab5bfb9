package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: OnOffSetResponse
 * @Description: 开关设置返回信息
 */
public class OnOffSetResponse extends ServiceResponse {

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

	/**
	 * @ClassName: Body
	 * @Description: Body
	 */
	public class Body extends ServiceResponse {

	}

}
