/*
 * Holds a token and a destination string.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddrRecommendRemindRequest extends ServiceRequest {
	public String token = "";
	public String destination = "";
	
	public AddrRecommendRemindRequest(){}
	
	/**
	 * Only token is set here, so destination stays empty unless it is assigned directly.
	 */
	public AddrRecommendRemindRequest(String token){
		this.token = token;
	}
}
