/*
 * Posts vehicle detail data to the set-car-detail URL and returns the reply parsed as a
 * SetCarDetailResponse, passing a null reply through as null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SetCarDetailResponse;

import java.lang.reflect.Type;

/**
 * 车辆详细信息录入接口
 * 
 *
 */
public class SetCarDetailService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_SetCarDetail, request);
		if (jsonObject == null)
			return null;
		// The TypeToken subclass captures SetCarDetailResponse as the target type; parse errors
		// are not caught and leave execute.
		Type type = new TypeToken<SetCarDetailResponse>() {
		}.getType();
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
