/*
 * Holds an address delete reply: Apipateo wraps just a Head of msg and code, and there is no Body
 * to read.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class DelAddrResponse extends ServiceResponse {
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
