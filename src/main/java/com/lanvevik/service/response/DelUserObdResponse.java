/*
 * Outcome holder; returnCode and errorMsg start empty and are overwritten only by fields the reply
 * contains.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to unbinding the OBD.
 */
public class DelUserObdResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
