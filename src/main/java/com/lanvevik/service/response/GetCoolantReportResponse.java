/*
 * Holds a coolant report reply: Apipateo pairs a Head of msg and code with a Body holding one
 * Coolreport. Coolreport joins a Travel summary of the trip, an Area with low and high strings,
 * and two lists, time and coolant.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetCoolantReportResponse extends ServiceResponse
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
		public Coolreport coolreport = new Coolreport();
	}

	public Coolreport newCoolreport()
	{
		return new Coolreport();
	}

	public class Coolreport extends ServiceResponse
	{
		public Travel travel = new Travel();
		public Area area = new Area();
		public ArrayList<String> time = new ArrayList<String>();
		/**
		 * coolant holds Integer values, the only numeric list in these replies; unboxing an
		 * element that is null into an int throws NullPointerException.
		 */
		public ArrayList<Integer> coolant = new ArrayList<Integer>();
	}

	public Travel newTravel()
	{
		return new Travel();
	}

	public class Travel extends ServiceResponse
	{
		public String maxspeed = "";
		public String end_name = "";
		public String start_name = "";
		public String avgspeed = "";
		public String mileage = "";
		public String locus_alltime = "";
	}

	public Area newArea()
	{
		return new Area();
	}

	public class Area extends ServiceResponse
	{
		public String low = "";
		public String high = "";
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
