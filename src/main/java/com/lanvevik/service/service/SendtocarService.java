/*
 * Posts a command request to the send-to-car URL and returns the reply parsed as a
 * SendtocarResponse, or null when there is no reply.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SendtocarResponse;

import java.lang.reflect.Type;

/**
 * 下发指令接口
 * 
 *
 */
public class SendtocarService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_Sendtocar, request);
		if (jsonObject == null)
			return null;

		Type type = new TypeToken<SendtocarResponse>() {
		}.getType();
		ServiceResponse response = null;
		// A JsonSyntaxException leaves response at its initial null after the stack trace is
		// printed, so callers also see null for malformed reply text.
		try {
			response = g.fromJson(jsonObject.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
