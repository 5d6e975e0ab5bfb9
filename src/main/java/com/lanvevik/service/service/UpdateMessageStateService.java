/*
 * Posts a change of notification state to the update-message-state URL and returns the reply
 * parsed as an UpdateMessageStateResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UpdateMessageStateResponse;

import java.lang.reflect.Type;

/**
 * 修改用户通知接口
 * 
 *
 */
public class UpdateMessageStateService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UpdateMessageState, request);
		// Without a reply there is nothing to parse, so null is returned and no TypeToken is
		// created; a later parse error is not caught.
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<UpdateMessageStateResponse>() {
		}.getType();
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
