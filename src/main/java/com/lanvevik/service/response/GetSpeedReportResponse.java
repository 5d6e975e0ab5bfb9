/*
 * Holds a speed report: the top object owns an Apipateo, whose Body holds a Speedreport that pairs
 * one Travel summary of six strings with three lists, beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 车速原始数据和行程报告
 * 
 */
public class GetSpeedReportResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	public Apipateo  newApipateo(){return new Apipateo ();}
	public Body      newBody(){return new Body();}
	public Speedreport newSpeedreport(){return new Speedreport();}
	public Travel    newTravel(){return new Travel();}
	public Head      newHead(){return new Head();}

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		public Speedreport speedreport = new Speedreport();
	}

	public class Speedreport extends ServiceResponse{
		public Travel travel = new Travel();
		/**
		 * speed, time and enginespeed are separate lists and nothing here ties their sizes
		 * together, so code reading them by a shared index must check each size.
		 */
		public ArrayList<Integer> speed = new ArrayList<Integer>();
		public ArrayList<String> time = new ArrayList<String>();
		public ArrayList<Integer> enginespeed = new ArrayList<Integer>();
	}

	public class Travel extends ServiceResponse{
		public String maxspeed = "";
		public String end_name = "";
		public String start_name = "";
		public String avgspeed = "";
		public String mileage = "";
		public String locus_alltime = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
