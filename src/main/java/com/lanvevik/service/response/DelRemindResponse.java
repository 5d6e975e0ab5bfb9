/*
 * Holds a reminder delete reply with only Apipateo and its Head of msg and code; with no Body,
 * those strings are the whole result.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class DelRemindResponse extends ServiceResponse {
	public Apipateo apipateo = new Apipateo();

	public Apipateo newApipateo() {
		return new Apipateo();
	}

	public class Apipateo extends ServiceResponse {
		public Head head = new Head();
	}

	public Head newHead() {
		return new Head();
	}

	public class Head extends ServiceResponse {
		public String msg = "";
		public String code = "";
	}
}
