/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of four
 * strings, including url, beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 活动界面
 * 
 */
public class GetMessageDetailActivitiesResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * These factories exist because the inner classes need an enclosing instance; each returns a
	 * fresh node that is not linked into apipateo.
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
		public String value = "";
		public String explain = "";
		public String url = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
