/*
 * Holds a device information reply: Apipateo pairs a Head of msg and code with a Body of nine
 * strings on the device's version, status, plug status and the span from availableStartTime to
 * availableEndTime.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetDeviceInfoResponse extends ServiceResponse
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

	/**
	 * Every field starts empty, so an unset value reads as "" and not null.
	 */
	public class Body extends ServiceResponse
	{

		public String versionName = "";
		public String deviceStatus = "";
		public String availableStartTime = "";
		public String availableEndTime = "";
		public String devicePlugStatus = "";
		public String versionNum = "";
		public String vailableTime = "";
		public String iviId = "";
		public String expireStatus = "";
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
