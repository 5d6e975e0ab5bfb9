/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of nine
 * strings beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetMessageDetailResponse extends ServiceResponse {

	public Apipateo  apipateo  = new Apipateo ();

	public Apipateo  newApipateo(){return new Apipateo ();}
	public Body      newBody(){return new Body();}
	public Head      newHead(){return new Head();}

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

	/**
	 * In this file a Detail is created only by Body's field initializer, since no factory returns
	 * one.
	 */
	public class Detail extends ServiceResponse{
		public String explain = "";
		public String point = "";
		public String points = "";
		public String value = "";
		public String address = "";
		public String message = "";
		public String Share = "";
		public String type = "";
		public String cost_id = "";

	}

}
