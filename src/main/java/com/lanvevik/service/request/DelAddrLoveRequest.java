/*
 * Holds a token, a love_id and an address_id. The three-argument constructor sets them in that
 * order, even though token is declared last.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class DelAddrLoveRequest extends ServiceRequest {
	public String love_id = "";
	public String address_id = "";
	public String token = "";

	public DelAddrLoveRequest() {
	}

	public DelAddrLoveRequest(String token, String love_id, String address_id) {
		this.token = token;
		this.love_id = love_id;
		this.address_id = address_id;
	}
}
