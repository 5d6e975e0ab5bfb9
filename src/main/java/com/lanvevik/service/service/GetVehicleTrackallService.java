/*
 * Sends the caller's request by POST to UrlMgr.URL_GET_VEHICLE_TRACKALL and turns the returned
 * body into a GetVehicleTrackallResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetVehicleTrackallResponse;

import java.lang.reflect.Type;

public class GetVehicleTrackallService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GET_VEHICLE_TRACKALL, inRequest);
		// When request returns null, execute returns null and no track data is built, so callers
		// must check for null.
		if (response == null){
			return null;
		}
		Type type = new TypeToken<GetVehicleTrackallResponse>(){}.getType();
		// fromJson maps the body onto GetVehicleTrackallResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
