/*
 * Reply holder filled from JSON; returnCode and errorMsg stay empty strings when the reply omits
 * them.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to the activation failure report.
 */
public class ActivatFailResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
