/*
 * vmap starts as an empty Vmap, so a reply lacking it leaves isOpen and value as empty strings
 * rather than giving a null vmap.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Collision alert setting: vmap.isOpen "0"/"1" and the sensitivity value.
 */
public class GetCollisionAlertResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public Vmap vmap = new Vmap();

	public static class Vmap extends ServiceResponse {
		public String isOpen = "";
		public String value = "";
	}
}
