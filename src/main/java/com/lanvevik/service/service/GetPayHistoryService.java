/*
 * Sends the caller's request by POST to UrlMgr.URL_GET_PAYLIST and turns the returned body into a
 * GetPayListResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetPayListResponse;

import java.lang.reflect.Type;

public class GetPayHistoryService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GET_PAYLIST, inRequest);
		// When request returns null, execute returns null without parsing, so callers must check
		// for null.
		if (response == null){
			return null;
		}
		Type type = new TypeToken<GetPayListResponse>(){}.getType();
		// The result is typed as GetPayListResponse, although this class is named for pay history.
		return g.fromJson(response.toString(), type);
	}

}
