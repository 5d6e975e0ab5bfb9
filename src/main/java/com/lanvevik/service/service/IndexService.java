/*
 * Sends the caller's request by POST to UrlMgr.URL_Index and turns the returned body into an
 * IndexResponse. Before parsing, it checks that the body looks like JSON.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.IndexResponse;

import java.lang.reflect.Type;

public class IndexService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest inRequest) {
		String response = request(RequestType.POST, UrlMgr.URL_Index, inRequest);
		if (response == null) {
			return null;
		}
		Type type = new TypeToken<IndexResponse>(){}.getType();
		// Non-JSON body: return an empty response without a header
		if (!response.startsWith("[") && !response.startsWith("{")) {
			IndexResponse ir = new IndexResponse();
			// Setting header to null marks this result as coming from a non-JSON body.
			ir.header = null;
			return ir;
		}
		return g.fromJson(response.toString(), type);
	}

}
