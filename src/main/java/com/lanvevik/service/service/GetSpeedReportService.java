/*
 * Sends the caller's request by POST to UrlMgr.URL_GetSpeedReport and turns the returned body into
 * a GetSpeedReportResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetSpeedReportResponse;

import java.lang.reflect.Type;

public class GetSpeedReportService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GetSpeedReport,
				inRequest);
		// When request returns null, execute returns null without parsing, so callers must check
		// the result before reading it.
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<GetSpeedReportResponse>() {
		}.getType();
		// fromJson maps the body onto GetSpeedReportResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
