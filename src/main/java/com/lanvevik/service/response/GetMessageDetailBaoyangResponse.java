/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail with
 * message, advice, value and circle beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 保养提醒
 * 
 */
public class GetMessageDetailBaoyangResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * Each call returns a new node bound to this object; assigning it into the tree is up to the
	 * caller.
	 */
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
		public String advice = "";
		public String value = "";
		public String circle = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
