/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of six
 * strings, including a start and end date, beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 周消费清单
 * 
 */
public class GetMessageDetailCostWeeklyResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * These factories cover Apipateo, Body and Head; a Detail can still be built from inside this
	 * class or with outer.new Detail().
	 */
	public Apipateo  newApipateo(){return new Apipateo ();};
	public Body      newBody(){return new Body();};
	public Head      newHead(){return new Head();};

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		public Detail detail = new Detail();
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}
	
	public class Detail extends ServiceResponse{
		public String start_date = "";
		public String cost_item = "";
		public String value = "";
		public String end_date = "";
		public String depict = "";
		public String message = "";
	}

}
