/*
 * Sends the caller's request by POST to UrlMgr.URL_Ivibindunbind and turns the returned body into
 * an IvibindunbindResponse. A body that fails to parse yields null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.IvibindunbindResponse;

import java.lang.reflect.Type;

public class IvibindunbindService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_Ivibindunbind, inRequest);
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<IvibindunbindResponse>(){}.getType();
		// cr starts as null so that it is what gets returned when parsing throws.
		IvibindunbindResponse cr = null;
		try {
			cr = (IvibindunbindResponse) g.fromJson(response.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return cr;
	}

}
