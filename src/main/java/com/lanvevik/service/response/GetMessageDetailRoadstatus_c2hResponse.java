/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail beside a
 * Head with msg and code; Detail keeps value as a list of Value entries, each with status,
 * roadName and id.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetMessageDetailRoadstatus_c2hResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	public Apipateo  newApipateo(){return new Apipateo ();}
	public Body      newBody(){return new Body();}
	public Detail    newDetail(){return new Detail();}
	public Head      newHead(){return new Head();}

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		public Detail detail = new Detail();
	}

	public class Detail extends ServiceResponse{
		public String message = "";
		public String start_point = "";
		public String end_point = "";
		/**
		 * Starts as an empty list, so callers can iterate it without a null check unless it is
		 * replaced.
		 */
		public ArrayList<Value> value = new ArrayList<Value>();
		public String points = "";
		public String explain = "";
	}
	
	public class Value extends ServiceResponse{
		public String status = "";
		public String roadName = "";
		public String id = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
