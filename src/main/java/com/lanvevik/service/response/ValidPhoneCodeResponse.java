/*
 * Outcome holder; returnCode and errorMsg default to empty strings when the reply lacks them.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to the SMS code check.
 */
public class ValidPhoneCodeResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
