/*
 * Only returnCode is mapped; any other field in the reply is ignored when parsing.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to saving the collision alert.
 */
public class AddCollisionAlertResponse extends ServiceResponse {
	public String returnCode = "";
}
