/*
 * Posts a query to the travel-calendar URL for trip records and returns the reply parsed as a
 * TravelCalendarResponse, or null when there is no reply.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.TravelCalendarResponse;

import java.lang.reflect.Type;

/**
 * 查询旅程数据（或称驾驶记录）接口
 * 
 *
 */
public class TravelCalendarService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_TravelCalendar, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<TravelCalendarResponse>() {
		}.getType();
		// The parse is not guarded, so any parse error propagates out of execute.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
