/*
 * Holds an auto fence reply: ApiLanvevik wraps a Head of code and msg and a Body of range_num, lat
 * and lng; every object level starts null, unlike the string fields.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetAutoFenceResponse extends ServiceResponse{
	public ApiLanvevik apipateo = null;

	public class ApiLanvevik extends ServiceResponse{
		public Head head = null;
		public Body body = null;
	}

	public class Head extends ServiceResponse{
		public String code = "";
		public String msg = "";
	}

	public class Body extends ServiceResponse{
		public String range_num = "";
		public String lat = "";
		public String lng = "";
	}
}
