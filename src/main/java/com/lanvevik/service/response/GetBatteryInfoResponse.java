/*
 * Holds a battery information reply: Apipateo pairs a Head of msg and code with a Body of five
 * strings, per, remainTime, flameoutLastTime, batteryRemain and batteryStatus.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetBatteryInfoResponse extends ServiceResponse
{
	public Apipateo apipateo = new Apipateo();

	public Apipateo newApipateo()
	{
		return new Apipateo();
	}

	public class Apipateo extends ServiceResponse
	{
		public Body body = new Body();
		public Head head = new Head();
	}

	public Body newBody()
	{
		return new Body();
	}

	public class Body extends ServiceResponse
	{
		/**
		 * Kept as text like every value here, so any number must be parsed by the caller, and an
		 * unset field reads as the empty string.
		 */
		public String per = "";
		public String remainTime = "";
		public String flameoutLastTime = "";
		public String batteryRemain = "";
		public String batteryStatus = "";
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
