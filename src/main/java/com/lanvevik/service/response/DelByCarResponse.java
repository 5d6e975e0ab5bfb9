/*
 * Outcome holder that uses msg rather than errorMsg; both fields default to empty strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to deleting a car loan record.
 */
public class DelByCarResponse extends ServiceResponse {
	public String returnCode = "";
	public String msg = "";
}
