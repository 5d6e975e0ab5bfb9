/*
 * Holds an id and a token, both empty after the no-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class DelRemindRequest extends ServiceRequest {
	public String token = "";
	public String id = "";
	
	public DelRemindRequest(){}
	
	/**
	 * Takes id first and token second, unlike the token-first constructors elsewhere here.
	 */
	public DelRemindRequest(String id, String token){
		this.id = id;
		this.token = token;
	}
}
