/*
 * Holds a flat record: msg and returnCode sit on the top object beside one Version node of six
 * strings, all starting empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetObdVersioResponse extends ServiceResponse {
	
	public Version  version  = new Version ();
	public Version  newVersion(){return new Version ();};
	public String msg = "";
	public String returnCode = "";	

	public class Version extends ServiceResponse{
		public String hardwareVersion = "";
		public String softwareVersion = "";
		public String updatetime = "";
		public String loveUser = "";
		public String activatTime = "";
		public String availableTime = "";
	}
}
