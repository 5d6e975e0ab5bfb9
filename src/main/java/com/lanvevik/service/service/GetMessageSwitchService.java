/*
 * Sends the caller's request by POST to UrlMgr.URL_getMessage_Switch and turns the returned body
 * into a ByMessageSwitchResponse, a type whose name differs from this class.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ByMessageSwitchResponse;

import java.lang.reflect.Type;

public class GetMessageSwitchService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_getMessage_Switch,
				inRequest);
		// When request returns null, execute returns null instead of parsing, so callers must
		// check for null.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<ByMessageSwitchResponse>() {
		}.getType();
		// The parsed object is typed as ByMessageSwitchResponse.
		return g.fromJson(response.toString(), type);
	}

}
