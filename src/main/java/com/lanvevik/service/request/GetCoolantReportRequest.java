/*
 * Holds a token, an obdid and a tid. The three-argument constructor takes them in that order, the
 * reverse of the field declarations.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetCoolantReportRequest extends ServiceRequest {
	public String tid = "";
	public String obdid = "";
	public String token = "";

	public GetCoolantReportRequest() {
	}

	public GetCoolantReportRequest(String token, String obdid, String tid) {
		this.token = token;
		this.obdid = obdid;
		this.tid = tid;
	}
}
