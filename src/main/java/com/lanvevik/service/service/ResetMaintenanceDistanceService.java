/*
 * Asks the server by GET to reset the stored maintenance distance and returns the reply as a
 * ResetMaintenanceDistanceResponse, or null when no reply arrives or the reply cannot be parsed.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ResetMaintenanceDistanceResponse;

import java.lang.reflect.Type;

/**
 * 重置保养公里数接口
 *
 */
public class ResetMaintenanceDistanceService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.GET, UrlMgr.URL_ResetMaintenanceDistance, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<ResetMaintenanceDistanceResponse>() {}.getType();
		ServiceResponse response = null;
		// A JsonSyntaxException is caught and only printed, so malformed text gives the same null
		// result as an absent reply.
		try {
			response = g.fromJson(jsonObject.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
