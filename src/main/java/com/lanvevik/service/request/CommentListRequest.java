/*
 * Token plus the page number as a string; the no-argument constructor leaves both empty, and the
 * other sets token, then page.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * One page of the user's feedback list.
 */
public class CommentListRequest extends ServiceRequest {
    public String token = "";
    public String page = "";

    public CommentListRequest() {
    }

    public CommentListRequest(String token, String page) {
        this.token = token;
        this.page = page;
    }
}
