/*
 * Only returnCode is mapped; it stays empty when the reply omits it.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to sending feedback.
 */
public class UserCommentResponse extends ServiceResponse {
	public String returnCode = "";
}
