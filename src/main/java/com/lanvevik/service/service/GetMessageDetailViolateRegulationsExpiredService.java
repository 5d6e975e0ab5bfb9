/*
 * Sends the caller's request by POST to UrlMgr.URL_GetMessageDetailViolateRegulationsExpired and
 * turns the returned body into a GetMessageDetailViolateRegulationsExpiredResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailViolateRegulationsExpiredResponse;

import java.lang.reflect.Type;

public class GetMessageDetailViolateRegulationsExpiredService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GetMessageDetailViolateRegulationsExpired, inRequest);
		// When request returns null, execute returns null without touching fromJson, so callers
		// must check the result first.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetMessageDetailViolateRegulationsExpiredResponse>() {
		}.getType();
		// The body is mapped onto GetMessageDetailViolateRegulationsExpiredResponse, so its JSON
		// field names must match that class.
		return g.fromJson(response.toString(), type);
	}

}
