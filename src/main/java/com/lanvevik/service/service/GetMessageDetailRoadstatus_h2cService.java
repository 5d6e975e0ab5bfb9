/*
 * Sends the caller's request by POST to UrlMgr.URL_GetMessageDetailRoadstatus_h2c and turns the
 * returned body into a GetMessageDetailRoadstatus_h2cResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailRoadstatus_h2cResponse;

import java.lang.reflect.Type;

public class GetMessageDetailRoadstatus_h2cService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST,
				UrlMgr.URL_GetMessageDetailRoadstatus_h2c, inRequest);
		// When request returns null, execute returns null without parsing, so callers must check
		// the result before reading any field.
		if (response == null) {
			return null;
		}
		// The anonymous TypeToken subclass records the target type so fromJson knows which class
		// to build.
		Type type = new TypeToken<GetMessageDetailRoadstatus_h2cResponse>() {
		}.getType();
		return g.fromJson(response.toString(), type);
	}

}
