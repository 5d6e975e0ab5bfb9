/*
 * Holds one token string. The no-argument constructor leaves it empty, and the other constructor
 * sets it.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetDeviceInfoRequest extends ServiceRequest {
	public String token = "";

	public GetDeviceInfoRequest(){}
	
	public GetDeviceInfoRequest(String token) {
		this.token = token;
	}
}
