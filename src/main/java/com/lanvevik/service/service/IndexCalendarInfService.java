/*
 * Sends the caller's request by POST to UrlMgr.URL_IndexCalendarInf and turns the returned body
 * into an IndexCalendarInfResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.IndexCalendarInfResponse;

import java.lang.reflect.Type;

public class IndexCalendarInfService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_IndexCalendarInf, inRequest);
		// When request returns null, execute returns null without parsing, so callers must guard
		// against a null result.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<IndexCalendarInfResponse>() {
		}.getType();
		// fromJson maps the body onto IndexCalendarInfResponse, so the body's JSON field names
		// must match that class.
		return g.fromJson(response.toString(), type);
	}
}
