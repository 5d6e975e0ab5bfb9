/*
 * Holds a vincode and a token. The constructor takes token first, then vincode, the reverse of the
 * field declarations.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetCarInfoByVincodRequest extends ServiceRequest {
	public String vincode = "";
	public String token = "";

	public GetCarInfoByVincodRequest() {
	}

	public GetCarInfoByVincodRequest(String token, String vincode) {
		this.token = token;
		this.vincode = vincode;
	}
}
