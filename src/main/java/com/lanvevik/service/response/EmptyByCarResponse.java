/*
 * Same shape as the single delete reply: returnCode and msg, both defaulting to empty strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to deleting several car loan records.
 */
public class EmptyByCarResponse extends ServiceResponse {
	public String returnCode = "";
	public String msg = "";
}
