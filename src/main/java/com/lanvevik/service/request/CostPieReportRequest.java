/*
 * Holds start_date, end_date and token as strings, all empty after the no-argument constructor.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CostPieReportRequest extends ServiceRequest {
	public String token = "";
	public String end_date = "";
	public String start_date = "";

	public CostPieReportRequest() {
	}

	/**
	 * token is the last parameter here, after start_date and end_date, so callers used to
	 * token-first constructors must reorder.
	 */
	public CostPieReportRequest(String start_date, String end_date,
			String token) {
		this.start_date = start_date;
		this.end_date = end_date;
		this.token = token;
	}
}
