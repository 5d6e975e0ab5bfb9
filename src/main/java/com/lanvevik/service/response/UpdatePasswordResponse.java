/*
 * Outcome holder; both fields start as empty strings and are set only from the reply.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to the password change.
 */
public class UpdatePasswordResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
