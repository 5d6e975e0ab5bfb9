package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to marking a message (no field is read).
 */
public class UpdateMessageStateResponse extends ServiceResponse {
}
