/*
 * Sends the caller's request by POST to UrlMgr.URL_GetObdVersio and turns the returned body into a
 * GetObdVersioResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetObdVersioResponse;

import java.lang.reflect.Type;

public class GetObdVersioService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GetObdVersio,inRequest);
		// When request returns null, execute returns null and skips parsing, so callers must check
		// the result before use.
		if (response == null) return null;
		Type type = new TypeToken<GetObdVersioResponse>(){}.getType();
		// The body is mapped onto GetObdVersioResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}
}
