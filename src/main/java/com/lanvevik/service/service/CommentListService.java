/*
 * POSTs the request to UrlMgr.URL_CommentList and returns the reply text read as a
 * CommentListResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CommentListResponse;

import java.lang.reflect.Type;

public class CommentListService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_CommentList, request);
        // No parsing happens on a null reply; execute itself returns null.
        if (response == null) return null;
        // The anonymous TypeToken subclass captures CommentListResponse as a runtime Type, which
        // is handed to g.fromJson.
        Type type = new TypeToken<CommentListResponse>(){}.getType();
        return g.fromJson(response.toString(), type);
    }

}
