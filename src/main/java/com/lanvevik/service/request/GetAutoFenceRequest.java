/*
 * Holds a single token string. The one-argument constructor sets it; otherwise it stays empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetAutoFenceRequest extends ServiceRequest {
	public String token = "";

	public GetAutoFenceRequest(){}
	
	public GetAutoFenceRequest(String token) {
		this.token = token;
	}
}
