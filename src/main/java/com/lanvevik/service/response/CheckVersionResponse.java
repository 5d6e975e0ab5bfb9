/*
 * Outcome fields plus the nested android block. android starts as an empty Android, so a reply
 * without that block still leaves version, isUpdate, versionExplain and downPath as empty strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Newest app version for Android and whether the update is forced (isUpdate "false" = optional).
 */
public class CheckVersionResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public Android android = new Android();

	public static class Android extends ServiceResponse {
		public String version = "";
		public String isUpdate = "";
		public String versionExplain = "";
		public String downPath = "";
	}
}
