/*
 * Holds a fence delete reply made of Apipateo and its Head of msg and code, both created up front
 * so neither is null; there is no Body.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class DelFenceResponse extends ServiceResponse{

	public Apipateo apipateo = new Apipateo();

	public Apipateo newApipateo()
	{
		return new Apipateo();
	}

	public class Apipateo extends ServiceResponse
	{
		public Head head = new Head();
	}

	public Head newHead()
	{
		return new Head();
	}

	public class Head extends ServiceResponse
	{
		public String msg = "";
		public String code = "";
	}
}
