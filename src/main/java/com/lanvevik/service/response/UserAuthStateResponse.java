/*
 * Read bindStatus by its last character only after checking it is non-empty, since it defaults to
 * an empty string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * OBD bind state; the last character of bindStatus is 0 unbound, 1 binding, 2 bound.
 */
public class UserAuthStateResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public String bindStatus = "";
}
