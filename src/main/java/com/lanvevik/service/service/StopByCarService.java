/*
 * Posts a request to the stop-by-car URL and returns the reply parsed as a StopByCarResponse, with
 * no handling of parse errors.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.StopByCarResponse;

import java.lang.reflect.Type;

/**
 * 停车接口
 * 
 *
 */
public class StopByCarService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_StopByCar, request);
		// When no reply text comes back, null is returned before any type is built or any parsing
		// is attempted.
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<StopByCarResponse>() {
		}.getType();
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
