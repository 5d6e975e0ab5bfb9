/*
 * Sends the caller's request by POST to UrlMgr.URL_GET_PAY_PACKAGE and turns the returned body
 * into a GetPayPackageResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetPayPackageResponse;

import java.lang.reflect.Type;

public class GetPayPackageService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_GET_PAY_PACKAGE, inRequest);
		// When request returns null, execute returns null instead of an empty package response, so
		// callers must handle that case.
		if (response == null){
			return null;
		}
		Type type = new TypeToken<GetPayPackageResponse>(){}.getType();
		// fromJson maps the body onto GetPayPackageResponse through the token's type.
		return g.fromJson(response.toString(), type);
	}

}
