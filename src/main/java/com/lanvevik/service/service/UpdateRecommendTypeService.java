/*
 * Posts a change of recommendation type and returns the reply parsed as an
 * UpdateRecommendTypeResponse; both an absent reply and malformed reply text give null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UpdateRecommendTypeResponse;

import java.lang.reflect.Type;

/**
 * 修改用户推荐类型接口
 * 
 *
 */
public class UpdateRecommendTypeService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UpdateRecommendType, request);
		if (jsonObject == null)
			return null;

		Type type = new TypeToken<UpdateRecommendTypeResponse>() {
		}.getType();
		// Starting at null lets the catch branch print the JsonSyntaxException trace and then fall
		// through to a return of null.
		ServiceResponse response = null;
		try {
			response = g.fromJson(jsonObject.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
