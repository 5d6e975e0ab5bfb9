/*
 * Posts a user comment to the user-comment URL and returns the reply parsed as a
 * UserCommentResponse, with a null reply returned as null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.UserCommentResponse;

import java.lang.reflect.Type;

/**
 * 用户评论接口
 * 
 *
 */
public class UserCommentService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object jsonObject = request(RequestType.POST, UrlMgr.URL_UserComment, request);
		if (jsonObject == null)
			return null;
		Type type = new TypeToken<UserCommentResponse>() {
		}.getType();
		// Parse errors are not handled here and reach the caller of execute.
		ServiceResponse response = g.fromJson(jsonObject.toString(), type);
		return response;
	}
	
}
