/*
 * Sends the caller's request by POST to UrlMgr.URL_GET_PAY_RESULT and turns the returned body into
 * a GetPayResultResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetPayResultResponse;

import java.lang.reflect.Type;

public class GetPayResultService extends Service{

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GET_PAY_RESULT, inRequest);
		// When request returns null, execute returns null without parsing, so callers must not
		// read a result before checking it.
		if (response == null){
			return null;
		}
		Type type = new TypeToken<GetPayResultResponse>(){}.getType();
		// The body's JSON field names must match GetPayResultResponse.
		return g.fromJson(response.toString(), type);
	}

}
