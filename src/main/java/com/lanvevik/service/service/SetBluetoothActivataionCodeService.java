/*
 * Posts the Bluetooth activation code request and returns the reply parsed as a
 * SetBluetoothActivationCodeResponse, or null if no reply arrives.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SetBluetoothActivationCodeResponse;

import java.lang.reflect.Type;

/**
 * 设置蓝牙激活码接口
 * 
 *
 */
public class SetBluetoothActivataionCodeService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_SetBluetoothActivationCode, request);
		if (jsonObject == null)
			return null;

		// The outgoing request object is logged under the Service-Aboard tag, not the reply, and
		// only after a reply has come back.
		Lg.print("Service-Aboard", request);
		Type type = new TypeToken<SetBluetoothActivationCodeResponse>() {
		}.getType();
		// Parse errors are not caught and leave execute here.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
