/*
 * Holds the reply to a cost pie report request: an Apipateo that pairs a Head of msg and code with
 * a Body listing cost entries plus a total string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CostPieReportResponse extends ServiceResponse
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
		 * The entry type is this class's own List, not java.util.List; inside this file the name
		 * hides the JDK interface, so code here must write java.util.List in full to mean the
		 * interface.
		 */
		public ArrayList<List> list = new ArrayList<List>();
		public String total = "";
	}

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
