/*
 * Holds the reply to a single cost query: an Apipateo whose Head gives msg and code and whose Body
 * holds one Detail record instead of a list. Detail has the same seventeen string fields as the
 * list entries in the other cost replies, so the same field names apply to it.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class CostQueryResponse extends ServiceResponse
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
		public Detail detail = new Detail();
	}

	/**
	 * Returns a fresh Detail bound to this outer object, which Java requires before a non-static
	 * inner class can be created.
	 */
	public Detail newDetail()
	{
		return new Detail();
	}

	public class Detail extends ServiceResponse
	{
		public String value2 = "";
		public String value1 = "";
		public String cost_time = "";
		public String big_type_money = "";
		public String big_type_color = "";
		public String big_type_percent = "";
		public String all_type_total = "";
		public String remark = "";
		public String lng = "";
		public String lat = "";
		public String address = "";
		public String small_type_name = "";
		public String date = "";
		public String big_type_name = "";
		public String big_type_code = "";
		public String money = "";
		public String id = "";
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
