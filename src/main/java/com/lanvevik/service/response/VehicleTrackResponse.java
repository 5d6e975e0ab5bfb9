/*
 * A single string field; callers parse json themselves, and it starts empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * The raw track JSON, left unparsed by VehicleTrackService.
 */
public class VehicleTrackResponse extends ServiceResponse {
	public String json = "";
}
