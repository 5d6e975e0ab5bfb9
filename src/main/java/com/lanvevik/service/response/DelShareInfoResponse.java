/*
 * Outcome holder with returnCode and errorMsg, both empty strings unless the reply supplies them.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to cancelling a share.
 */
public class DelShareInfoResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
}
