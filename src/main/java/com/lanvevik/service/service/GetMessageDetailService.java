/*
 * Sends the caller's request by POST to UrlMgr.URL_GET_MSGDETAIL and turns the returned body into
 * a GetMessageDetailResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailResponse;

import java.lang.reflect.Type;

/**
 * 获取消息详细
 */
public class GetMessageDetailService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GET_MSGDETAIL, inRequest);
		// When request returns null, execute returns null rather than an empty response, so
		// callers must handle that case.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetMessageDetailResponse>(){}.getType();
		// The body is parsed against the token's type, so its JSON field names must match
		// GetMessageDetailResponse.
		return g.fromJson(response.toString(), type);
	}

}
