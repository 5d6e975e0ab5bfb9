/*
 * Holds a token, a flag and a range_num, all as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AutoFenceSetRequest extends ServiceRequest {
	public String flag = "";
	public String token = "";
	public String range_num = "";

	public AutoFenceSetRequest(){}
	
	/**
	 * Argument order is token, flag, range_num. No check is made on the flag or range_num values.
	 */
	public AutoFenceSetRequest(String token, String flag, String range_num) {
		this.token = token;
		this.flag = flag;
		this.range_num = range_num;
	}
}
