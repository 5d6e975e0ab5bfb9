/*
 * Posts a request to the send-message URL and returns the reply parsed as a SendMessageResponse,
 * passing null through when no reply text comes back.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SendMessageResponse;

import java.lang.reflect.Type;

/**
 * 获取短信验证码接口
 * 
 *
 */
public class SendMessageService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_SendMessage, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<SendMessageResponse>() {
		}.getType();
		// Parse errors are not caught here and reach whoever calls execute.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
