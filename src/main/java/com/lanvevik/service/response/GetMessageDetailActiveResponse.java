/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of five
 * strings beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 唤醒提醒
 * 
 */
public class GetMessageDetailActiveResponse extends ServiceResponse {
	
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
	 * Every Detail field starts as an empty string, so an unfilled node reads as empty rather than
	 * null.
	 */
	public class Detail extends ServiceResponse{
		public String message = "";
		public String obd_id = "";
		public String value = "";
		public String hardware_version = "";
		public String explain = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
