/*
 * Holds the reply to a monthly cost list request, using the same Apipateo, Head and Body shape as
 * the other cost replies, with Body giving a list of cost entries and a total string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CostMonthlistResponse extends ServiceResponse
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
		public ArrayList<List> list = new ArrayList<List>();
		public String total = "";
	}

	/**
	 * Carries the same seventeen string fields as CostHistogramResponse.List, but as its own inner
	 * class, so entries from the two replies are different types and cannot be mixed in one list.
	 */
	public class List extends ServiceResponse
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
