/*
 * Holds a nested record: the top object owns an Apipateo, which owns a Head with msg and code and
 * a Body of four strings, all starting empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetMaintenanceInfoResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	/**
	 * Inner classes need an enclosing instance, so these factories create nodes bound to this
	 * object.
	 */
	public Apipateo  newApipateo(){return new Apipateo ();};
	public Head      newHead(){return new Head();};

	public class Apipateo  extends ServiceResponse{
		public Head head = new Head();
		public Body body = new Body();
	}
	
	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}
	
	public class Body extends ServiceResponse{
		public String total_maintenance_distance = "";
		public String last_maintenance_distance = "";
		public String maintenance_cycle = "";
		public String active = "";
	}

}
