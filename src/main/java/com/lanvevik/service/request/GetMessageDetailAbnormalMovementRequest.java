/*
 * Holds a token, a msg_id and a msg_type for a message detail request. The three-argument
 * constructor takes them in that order, the reverse of the field declarations, and the no-argument
 * one leaves all three empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetMessageDetailAbnormalMovementRequest extends ServiceRequest {
    public String msg_type = "";
    public String msg_id = "";
    public String token = "";

    public GetMessageDetailAbnormalMovementRequest() {
    }

    public GetMessageDetailAbnormalMovementRequest(String token, String msg_id, String msg_type) {
        this.token = token;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
    }
}
