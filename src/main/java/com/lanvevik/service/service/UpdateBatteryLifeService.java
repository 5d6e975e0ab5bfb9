/*
 * Posts a battery-life record or query to the update-battery-life URL and returns the reply parsed
 * as an UpdateBatteryLifeResponse, or null when no reply comes back.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UpdateBatteryLifeResponse;

import java.lang.reflect.Type;

/**
 * 电池寿命记录和查询接口
 * 
 *
 */
public class UpdateBatteryLifeService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UPDATE_BATTERY_LIFE, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<UpdateBatteryLifeResponse>() {
		}.getType();
		// Parse failures are not caught here, unlike the services that wrap this call in a try
		// block.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
