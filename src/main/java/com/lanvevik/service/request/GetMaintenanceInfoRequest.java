/*
 * Holds a single token string, which stays empty unless the one-argument constructor supplies it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetMaintenanceInfoRequest extends ServiceRequest {
	public String token = "";

	public GetMaintenanceInfoRequest(){}
	
	public GetMaintenanceInfoRequest(String token){
		this.token = token;
	}
}
