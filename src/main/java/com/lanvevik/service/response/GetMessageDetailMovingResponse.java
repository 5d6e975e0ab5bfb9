/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of
 * twelve strings such as mileage, avgspeed, start_point and end_address, beside a Head with msg
 * and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 行驶轨迹
 * 
 */
public class GetMessageDetailMovingResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	public Apipateo  newApipateo(){return new Apipateo ();};
	public Body      newBody(){return new Body();};
	public Detail    newDetail(){return new Detail();};
	public Head      newHead(){return new Head();};

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		public Detail detail = new Detail();
	}

	/**
	 * Speeds, mileage and times are strings that start empty, so arithmetic on them needs parsing
	 * and an empty check first.
	 */
	public class Detail extends ServiceResponse{
		public String locus_alltime = "";
		public String mileage = "";
		public String avgspeed = "";
		public String start_address = "";
		public String start_point = "";
		public String end_point = "";
		public String end_address = "";
		public String obd_id = "";
		public String speed_down = "";
		public String speed_up = "";
		public String maxspeed = "";
		public String track_id = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
