/*
 * Sends the caller's request by POST to UrlMgr.URL_GetUserMessage and turns the returned body into
 * a GetUserMessageResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetUserMessageResponse;

import java.lang.reflect.Type;

public class GetUserMessageService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GetUserMessage,
				inRequest);
		// When request returns null, execute returns null without parsing, so callers must guard
		// against a null result.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetUserMessageResponse>() {
		}.getType();
		// fromJson maps the body onto GetUserMessageResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
