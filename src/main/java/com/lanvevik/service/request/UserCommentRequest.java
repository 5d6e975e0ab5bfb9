/*
 * Field-only request; title and content hold the feedback text, token the session, and file the
 * optional attachment.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Sends feedback; file is a file:// URI or null.
 */
public class UserCommentRequest extends ServiceRequest {
    public String content = "";
    public String file = "";
    public String title = "";
    public String token = "";
}
