/*
 * Holds a car care reply with no Apipateo wrapper: returnCode, msg and errorMsg sit on the outer
 * object beside four sections, violation, location, status and dtc. Status and Dtc both list the
 * same Data type under a Title, location is a flat list of Location readings, and Violation holds
 * a code, a name and its ViolationData list.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetCareInfoResponse extends ServiceResponse
{
	public Violation violation = new Violation();
	public ArrayList<Location> location = new ArrayList<Location>();
	public Status status = new Status();
	public Dtc dtc = new Dtc();
	public String msg = "";
	public String returnCode = "";
	public String errorMsg = "";

	public Violation newViolation()
	{
		return new Violation();
	}

	public class Violation extends ServiceResponse
	{

		public String code = "";
		public String name = "";
		public ArrayList<ViolationData> data = new ArrayList<ViolationData>();
	}

	public Status newStatus()
	{
		return new Status();
	}

	public class Status extends ServiceResponse
	{

		public Title title = new Title();
		public ArrayList<Data> data = new ArrayList<Data>();
	}

	public Title newTitle()
	{
		return new Title();
	}

	public class Title extends ServiceResponse
	{

		public String code = "";
		public String name = "";
	}

	public class Data extends ServiceResponse
	{

		public String id = "";
		public String title = "";
		public String levle = "";
		public String extent = "";
		public String suggest = "";
	}

	public class Dtc extends ServiceResponse
	{

		public ArrayList<Data> data = new ArrayList<Data>();
		public Title title = new Title();
	}

	public class Location extends ServiceResponse
	{

		public String code = "";
		public String name = "";
		public String value = "";
		public String lngDirection = "";
		public String updatetime = "";
	}

	// 违章查询的数据
	public class ViolationData
	{

		/**
		 * ViolationData, unlike the other nested types, does not extend ServiceResponse; it is a
		 * plain inner class holding date, area and act.
		 */
		public String date = "";
		public String area = "";
		public String act = "";
	}
}
