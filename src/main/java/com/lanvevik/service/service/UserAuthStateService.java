/*
 * Posts a request for the user's authentication state and returns the reply parsed as a
 * UserAuthStateResponse, or null if nothing came back.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UserAuthStateResponse;

import java.lang.reflect.Type;

/**
 * 用户认证信息接口
 * 
 *
 */
public class UserAuthStateService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UserAuthState, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<UserAuthStateResponse>() {
		}.getType();
		// No catch surrounds this parse, so a malformed reply throws an exception out of execute.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
