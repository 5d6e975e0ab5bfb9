/*
 * Sends the caller's request by POST to UrlMgr.URL_GET_MSGLIST and turns the returned body into a
 * GetMessageListResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageListResponse;

import java.lang.reflect.Type;

/**
 * 获取消息
 */
public class GetMessageListService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GET_MSGLIST,
				inRequest);
		// When request returns null, execute returns null rather than an empty list response, so
		// callers must handle null.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetMessageListResponse>() {
		}.getType();
		// fromJson builds the GetMessageListResponse from the body using the type captured by the
		// token.
		return g.fromJson(response.toString(), type);
	}

}
