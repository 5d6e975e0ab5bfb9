/*
 * Holds one token string, empty unless the one-argument constructor supplies it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetBatteryInfoRequest extends ServiceRequest {
	public String token = "";

	public GetBatteryInfoRequest(){}
	
	public GetBatteryInfoRequest(String token){
		this.token = token;
	}
}
