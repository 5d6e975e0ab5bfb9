/*
 * Holds a token and an id. The two-argument constructor takes token first, then id, and otherwise
 * both stay empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostDelRequest extends ServiceRequest {
	public String id = "";
	public String token = "";

	public CostDelRequest(){}
	
	public CostDelRequest(String token, String id) {
		this.token = token;
		this.id = id;
	}
}
