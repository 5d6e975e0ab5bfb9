/*
 * Field-only request; id picks the share and token the session.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Cancels one car status share.
 */
public class DelShareInfoRequest extends ServiceRequest {
    public String id = "";
    public String token = "";
}
