/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of six
 * strings beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 违章提醒
 * 
 */
public class GetMessageDetailViolateRegulationsExpiredResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * Inner classes need an enclosing instance, so these factories create nodes tied to this
	 * object without linking them into apipateo.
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
		public String point = "";
		public String address = "";
		public String value = "";
		public String explain = "";
		public String jiaokuan = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
