/*
 * Posts a request to the send-message-password URL and hands back the reply parsed as a
 * SendMessagePwdResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SendMessagePwdResponse;

import java.lang.reflect.Type;

/**
 * 获取验证短信接口
 * 
 *
 */
public class SendMessagePwdService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_SendMessagePwd, request);
		// A null reply short-circuits to a null response, and no parsing is tried.
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<SendMessagePwdResponse>() {
		}.getType();
		// No try block surrounds this parse, so a malformed reply throws out of execute.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
