/*
 * Outcome holder; returnCode and errorMsg default to empty strings when the reply lacks them.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to the password reset.
 */
public class ChangePasswordResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
