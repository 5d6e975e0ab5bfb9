/*
 * Posts a cost-statistics switch record or query to the URL_UpdateSwtich endpoint and returns the
 * reply parsed as an UpdateSwitchForCostResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UpdateSwitchForCostResponse;

import java.lang.reflect.Type;

/**
 * 统计开关记录和查询接口
 * 
 *
 */
public class UpdateSwitchForCostService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UpdateSwtich, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<UpdateSwitchForCostResponse>() {
		}.getType();
		// A null reply has already returned null; here the parse runs unguarded, so malformed text
		// throws to the caller.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
