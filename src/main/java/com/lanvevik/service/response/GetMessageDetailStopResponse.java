/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of nine
 * strings, among them type, create_time and car_score_id, beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetMessageDetailStopResponse extends ServiceResponse {
	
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
	
	/**
	 * All values, including the time and id, stay strings that start empty; parsing is left to
	 * callers.
	 */
	public class Detail extends ServiceResponse{
		public String message = "";
		public String address = "";
		public String value = "";
		public String points = "";
		public String explain = "";
		public String advice = "";
		public String type = "";
		public String create_time = "";
		public String car_score_id = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
