package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 激活OBD
 */
public class ActivatObdResponse extends ServiceResponse {

	/**
	 * ActivatObd msg
	 */
	public String msg = "";

	/**
	 * ActivatObd return_code
	 */
	public String returnCode = "";
	
	/**
	 * 错误信息
	 */
	public String errorMsg = "";
	
	/**
	 * 版本号
	 */
	public String versionNum = "";

}
