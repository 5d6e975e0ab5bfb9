/*
 * Holds the reply to a cost location request: an Apipateo wrapping a Head with msg and code and a
 * Body that carries one Location of latitude, longitude and name, all strings that start empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class CostLocationResponse extends ServiceResponse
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
		public Location location = new Location();
	}

	public Location newLocation()
	{
		return new Location();
	}

	public class Location extends ServiceResponse
	{
		/**
		 * Coordinates stay as text, so callers parse them into numbers themselves.
		 */
		public String latitude = "";
		public String longitude = "";
		public String name = "";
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
