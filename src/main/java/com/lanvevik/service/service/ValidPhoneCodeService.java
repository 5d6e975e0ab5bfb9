/*
 * Posts a phone number check to the valid-phone-code URL and returns the reply parsed as a
 * ValidPhoneCodeResponse, or null when there is no reply.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ValidPhoneCodeResponse;

import java.lang.reflect.Type;

/**
 * 验证手机号有效性接口
 * 
 *
 */
public class ValidPhoneCodeService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_ValidPhoneCode, request);
		if (jsonObject == null)
			return null;

		Type type = new TypeToken<ValidPhoneCodeResponse>() {
		}.getType();
		// This parse is unguarded, unlike the try-wrapped services, so bad reply text throws out
		// of execute.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
