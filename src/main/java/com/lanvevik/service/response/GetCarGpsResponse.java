/*
 * Holds a car position reply as flat strings on one object: lat, lng, address and updateTime, plus
 * plugStatus, returnCode, msg and errorMsg.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetCarGpsResponse extends ServiceResponse
{
	public String lat = "";
	public String msg = "";
	public String lng = "";
	public String errorMsg = "";
	public String plugStatus = "";
	public String updateTime = "";
	public String address = "";
	public String returnCode = "";
}
