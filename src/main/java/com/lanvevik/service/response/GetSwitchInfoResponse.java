/*
 * Holds a record whose apipateo, head and body start null and whose list has no initializer, so
 * each level needs a null check.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetSwitchInfoResponse extends ServiceResponse {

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
		public ArrayList<SwitchButtonInfo> list;
	}

	/**
	 * Each entry keeps fuelPrice and its flags as strings that start empty.
	 */
	public class SwitchButtonInfo extends ServiceResponse {
		public String bigType = "";
		public String isAuto = "";
		public String fuelType = "";
		public String fuelPrice = "";
	}

}
