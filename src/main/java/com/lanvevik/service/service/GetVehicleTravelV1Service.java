/*
 * Sends the caller's request by POST to the address in UrlMgr.Server2, rather than a per-endpoint
 * URL constant, and turns the returned body into a GetVehicleTravelV1Response.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetVehicleTravelV1Response;

import java.lang.reflect.Type;

public class GetVehicleTravelV1Service extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.Server2, inRequest);
		// When request returns null, execute returns null without parsing, so callers must check
		// for null.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetVehicleTravelV1Response>() {
		}.getType();
		// fromJson maps the body onto GetVehicleTravelV1Response through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
