/*
 * Posts edited user information to the set-user-info URL and returns the reply parsed as a
 * SetUserInfoResponse, or null when there is no reply.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SetUserInfoResponse;

import java.lang.reflect.Type;

/**
 * 用户信息编辑接口
 * 
 *
 */
public class SetUserInfoService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_SetUserInfo, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<SetUserInfoResponse>() {
		}.getType();
		// No exception handling wraps this parse, so a malformed reply throws to the caller.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
