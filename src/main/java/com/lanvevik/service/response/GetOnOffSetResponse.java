/*
 * Holds a record whose apipateo, head and body all start null, so every level needs a null check
 * before reading onoff_flag.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetOnOffSetResponse extends ServiceResponse {

	public ApiLanvevik apipateo = null;

	public class ApiLanvevik extends ServiceResponse {
		public Head head = null;
		public Body body = null;
	}

	public class Head extends ServiceResponse {
		public String code = "";
		public String msg = "";
	}

	public class Body extends ServiceResponse {
		public String onoff_flag = "";
	}

}
