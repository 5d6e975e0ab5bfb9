/*
 * Holds a calendar reply: Apipateo pairs a Head of msg and code with a Body whose list holds List
 * entries, each with a day string. Each entry carries strings such as mileage, fuel and weather, a
 * TravelCostDto of five cost amounts, and a list of RemindList reminders, each of which has its
 * own list of TagList tags.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetCalendarResponse extends ServiceResponse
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
	}

	public class List extends ServiceResponse
	{

		public TravelCostDto travelCostDto = new TravelCostDto();
		public String violation = "";
		public String mileage = "";
		public String fuel = "";
		public String day = "";
		public ArrayList<RemindList> remindList = new ArrayList<RemindList>();
		public String diagnose = "";
		public String weather = "";
		public String bycar = "";

		public class TravelCostDto extends ServiceResponse
		{

			public String fuelCost = "";
			public String carWashingCost = "";
			public String roadCost = "";
			public String repairsCost = "";
			public String maintenanceCost = "";
		}

		public class TagList extends ServiceResponse
		{

			/**
			 * Unlike most fields in these replies, TagList and RemindList strings have no
			 * initializer and start null, so check for null before using them.
			 */
			public String b;
			public String g;
			public String id;
			public String matters;
			public String r;
		}

		public class RemindList extends ServiceResponse
		{
			public String address;
			public String addressTag;
			public String userId;
			public String lng;
			public ArrayList<TagList> tagList = new ArrayList<TagList>();
			public String id;
			public String remindMessage;
			public String lat;
			public String remark;
			public String date;
			public String beforeRemind;
			public String week;
		}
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
