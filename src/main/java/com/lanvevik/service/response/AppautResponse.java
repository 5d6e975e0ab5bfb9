/*
 * Holds a flat reply with a message and a return code, both empty by default.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class AppautResponse extends ServiceResponse{
	
	/**
	 * 返回的msg信息
	 */
	public String msg = "";
	
	/**
	 * 返回的returnCode码
	 */
	public String returnCode = "";

}
