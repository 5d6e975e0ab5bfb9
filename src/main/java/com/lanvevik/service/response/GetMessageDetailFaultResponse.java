/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of nine
 * strings, among them fault_code and level, beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 故障灯亮
 * 
 */
public class GetMessageDetailFaultResponse extends ServiceResponse {
	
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
	 * Every field, id and level included, is a string that starts empty; callers comparing or
	 * parsing them must handle the empty case.
	 */
	public class Detail extends ServiceResponse{
		public String message = "";
		public String id = "";
		public String point = "";
		public String fault_code = "";
		public String level = "";
		public String value = "";
		public String aftermath = "";
		public String explain = "";
		public String remind = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
