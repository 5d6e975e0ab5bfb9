/*
 * Outcome holder; unlike the reset reply, it has no msg field, only returnCode and errorMsg.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to sending the registration SMS code.
 */
public class SendMessageResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
