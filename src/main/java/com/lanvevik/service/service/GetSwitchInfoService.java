/*
 * Sends the caller's request by POST to UrlMgr.URL_GetSwitchInfo and turns the returned body into
 * a GetSwitchInfoResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetSwitchInfoResponse;

import java.lang.reflect.Type;

public class GetSwitchInfoService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST,
				UrlMgr.URL_GetSwitchInfo, inRequest);
		// When request returns null, execute returns null rather than a default response, so
		// callers must handle null.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetSwitchInfoResponse>() {
		}.getType();
		// fromJson maps the body onto GetSwitchInfoResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
