/*
 * Holds a token, a msg_id and a msg_type. The three-argument constructor takes token first and
 * msg_type last, and the no-argument constructor leaves every field empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetMessageDetailActiveRequest extends ServiceRequest {
    public String msg_type = "";
    public String msg_id = "";
    public String token = "";

    public GetMessageDetailActiveRequest() {
    }

    public GetMessageDetailActiveRequest(String token, String msg_id, String msg_type) {
        this.token = token;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
    }
}
