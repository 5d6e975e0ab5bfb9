/*
 * Sends the save-maintenance-info request by GET and returns the reply parsed as a
 * SaveMaintenanceInfoResponse, or null if nothing came back or parsing failed.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SaveMaintenanceInfoResponse;

import java.lang.reflect.Type;

/**
 * 设置汽车保养、保险、年检接口
 *
 */
public class SaveMaintenanceInfoService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.GET, UrlMgr.URL_SaveMaintenanceInfo, request);
		if (jsonObject == null)
			return null;

		Type type = new TypeToken<SaveMaintenanceInfoResponse>() {
		}.getType();
		ServiceResponse response = null;
		// Catching JsonSyntaxException here means a malformed reply shows up only in the printed
		// stack trace and reaches the caller as null.
		try {
			response = g.fromJson(jsonObject.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
