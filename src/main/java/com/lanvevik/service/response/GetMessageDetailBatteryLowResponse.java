/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of seven
 * strings beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 蓄电池电压低
 * 
 */
public class GetMessageDetailBatteryLowResponse extends ServiceResponse {
	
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
	 * All values, including level and per, are kept as strings that start empty, so any numeric
	 * use needs parsing and an empty-string check.
	 */
	public class Detail extends ServiceResponse{
		public String message = "";
		public String point = "";
		public String level = "";
		public String address = "";
		public String value = "";
		public String explain = "";
		public String per = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
