/*
 * Holds a token and an id. Both stay empty unless the two-argument constructor sets them, with
 * token first.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostQueryRequest extends ServiceRequest {
	public String id = "";
	public String token = "";

	public CostQueryRequest(){}
	
	public CostQueryRequest(String token, String id) {
		this.token = token;
		this.id = id;
	}
}
