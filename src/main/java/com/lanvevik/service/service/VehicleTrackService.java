/*
 * Posts a vehicle track query and wraps the raw reply text in a VehicleTrackResponse instead of
 * parsing it, returning null when no reply comes back.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.VehicleTrackResponse;

/**
 * 车辆轨迹查询
 * 
 *
 */
public class VehicleTrackService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		String jsonObject = request(RequestType.POST, UrlMgr.URL_VehicleTrack, request);
		// Logging runs before the null check, so a missing reply is printed as the text null after
		// the prefix.
		Lg.print("URL_VehicleTrack:" + jsonObject);
		if (jsonObject == null)
			return null;

		// raw JSON is handed over unparsed
		VehicleTrackResponse response = new VehicleTrackResponse();
		response.json = jsonObject;
		return response;
	}
	
}
