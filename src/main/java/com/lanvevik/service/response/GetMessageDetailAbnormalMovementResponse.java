/*
 * Holds a four-level record: the top object owns an Apipateo, whose Body holds one Detail of eight
 * strings beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 异常移动状况
 * 
 */
public class GetMessageDetailAbnormalMovementResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * Each factory builds an inner node bound to this object, since non-static inner classes
	 * cannot be created without one.
	 */
	public Apipateo  newApipateo(){return new Apipateo ();};
	public Body      newBody(){return new Body();};
	public Detail    newDetail(){return new Detail();};
	public Head      newHead(){return new Head();};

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
		public String points = "";
		public String explain = "";
		public String messageV2Prefix = "";
		public String messageV2Stuffix = "";
		public String explainV2 = "";
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}
	
}
