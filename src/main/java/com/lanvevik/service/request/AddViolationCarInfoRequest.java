/*
 * Holds a token and a user_id. Both stay empty unless the two-argument constructor sets them,
 * taking token first.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddViolationCarInfoRequest extends ServiceRequest {
	public String token = "";
	public String user_id = "";

	public AddViolationCarInfoRequest() {
	}

	public AddViolationCarInfoRequest(String token, String user_id) {
		this.token = token;
		this.user_id = user_id;
	}
}
