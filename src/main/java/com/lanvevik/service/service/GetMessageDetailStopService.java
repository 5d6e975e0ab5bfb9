/*
 * Sends the caller's request by POST to UrlMgr.URL_GetMessageDetailStop and turns the returned
 * body into a GetMessageDetailStopResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailStopResponse;

import java.lang.reflect.Type;

public class GetMessageDetailStopService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GetMessageDetailStop, inRequest);
		// When request returns null, execute returns null instead of parsing, so callers must
		// check for null first.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetMessageDetailStopResponse>() {
		}.getType();
		// The result is built from the body with the type captured by the TypeToken above.
		return g.fromJson(response.toString(), type);
	}

}
