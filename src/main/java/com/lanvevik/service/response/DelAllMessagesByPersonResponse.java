package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to deleting all messages (no field is read).
 */
public class DelAllMessagesByPersonResponse extends ServiceResponse {
}
