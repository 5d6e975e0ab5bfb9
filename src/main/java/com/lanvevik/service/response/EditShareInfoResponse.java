/*
 * Outcome holder with returnCode and errorMsg, both empty strings until the reply sets them.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to changing a share.
 */
public class EditShareInfoResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
