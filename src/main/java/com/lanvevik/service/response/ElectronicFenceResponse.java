/*
 * Outcome holder carrying both msg and errorMsg beside returnCode; each starts as an empty string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to saving the geofence.
 */
public class ElectronicFenceResponse extends ServiceResponse {
	public String returnCode = "";
	public String msg = "";
	public String errorMsg = "";
}
