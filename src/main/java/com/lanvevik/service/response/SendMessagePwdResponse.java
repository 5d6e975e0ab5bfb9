/*
 * Outcome holder; msg, returnCode and errorMsg all default to empty strings when absent from the
 * reply.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to sending the password reset SMS; msg holds the code.
 */
public class SendMessagePwdResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public String msg = "";
}
