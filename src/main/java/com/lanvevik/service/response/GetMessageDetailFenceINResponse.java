/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of seven
 * strings, among them fence_point, range_num and car_point, beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 进入围栏
 * 
 */
public class GetMessageDetailFenceINResponse extends ServiceResponse {
	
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
		public String address = "";
		public String value = "";
		/**
		 * These point and range values are plain strings starting empty, so any numeric use needs
		 * parsing first.
		 */
		public String fence_point = "";
		public String range_num = "";
		public String car_point = "";
		public String explain = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

}
