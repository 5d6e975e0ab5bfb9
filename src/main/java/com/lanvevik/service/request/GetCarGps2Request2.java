/*
 * Holds a token and a transAddress. The two-argument constructor sets them in that order, and
 * otherwise both stay empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetCarGps2Request2 extends ServiceRequest {
	public String token = "";
	public String transAddress = "";

	public GetCarGps2Request2() {
	}

	public GetCarGps2Request2(String token, String transAddress) {
		this.token = token;
		this.transAddress = transAddress;
	}
}
