/*
 * Holds obdId, month, userId, date and token as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetCalendarRequest extends ServiceRequest {
	public String token = "";
	public String date = "";
	public String userId = "";
	public String month = "";
	public String obdId = "";

	public GetCalendarRequest() {
	}

	/**
	 * The order is obdId, month, userId, date, token, the exact reverse of the field declarations,
	 * with token last.
	 */
	public GetCalendarRequest(String obdId,String month,String userId, String date, String token) {
		this.obdId = obdId;
		this.month = month;
		this.userId = userId;
		this.date = date;
		this.token = token;
	}
}
