/*
 * Sends the caller's request by POST to UrlMgr.URL_GetRemindTaglist and turns the returned body
 * into a GetRemindTaglistResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetRemindTaglistResponse;

import java.lang.reflect.Type;

public class GetRemindTaglistService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GetRemindTaglist, inRequest);
		// When request returns null, execute returns null and skips parsing, so callers must check
		// for null first.
		if (response==null){
			return null;
		}
		Type type = new TypeToken<GetRemindTaglistResponse>() {
		}.getType();
		// fromJson maps the body onto GetRemindTaglistResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
