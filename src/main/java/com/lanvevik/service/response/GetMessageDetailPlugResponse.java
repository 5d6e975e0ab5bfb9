/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail with
 * message and points beside a Head with msg and code, plus a top-level errorMsg string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 插拔提醒
 * 
 */
public class GetMessageDetailPlugResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * Sits on the top object beside apipateo rather than in Head, and starts empty.
	 */
	public String errorMsg = "";
	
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
		public String points = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
