/*
 * Holds an id and a token, both empty after the no-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class DelFenceRequest extends ServiceRequest {
	public String token = "";
	public String id = "";
	
	public DelFenceRequest(){}
	
	/**
	 * Takes id first and token second. Since both are strings, swapping them compiles unnoticed.
	 */
	public DelFenceRequest(String id, String token){
		this.id = id;
		this.token = token;
	}
}
