/*
 * Carries returnCode and errorMsg for the outcome, plus authCode; each defaults to an empty string
 * when absent.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Reply to a new share; authCode goes into the invitation SMS.
 */
public class AddShareInfoResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public String authCode = "";
}
