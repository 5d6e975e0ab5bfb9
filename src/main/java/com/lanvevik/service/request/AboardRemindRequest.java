/*
 * Holds one token string, empty unless the one-argument constructor supplies it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AboardRemindRequest extends ServiceRequest {
	public String token = "";

	public AboardRemindRequest(){}
	
	public AboardRemindRequest(String token){
		this.token = token;
	}
}
