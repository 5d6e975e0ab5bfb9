/*
 * Posts an address change or addition to the update-address URL and returns the reply parsed as an
 * UpdateAddrResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UpdateAddrResponse;

import java.lang.reflect.Type;

/**
 * 修改/添加地址接口
 * 
 *
 */
public class UpdateAddrService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UpdateAddr, request);
		// A null reply ends the call with null; otherwise the full reply text is parsed with no
		// error handling.
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<UpdateAddrResponse>() {
		}.getType();
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
