/*
 * Outcome holder whose returnCode and errorMsg stay empty strings unless the reply fills them.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to saving the car details.
 */
public class SetCarDetailResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
