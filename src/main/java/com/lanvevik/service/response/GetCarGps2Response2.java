/*
 * Holds a car position reply as flat strings on one object, with no Head or Body: the same eight
 * fields as GetCarGpsResponse plus reloadTime and vehicleSpeed.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetCarGps2Response2 extends ServiceResponse
{
	public String lat = "";
	public String msg = "";
	public String lng = "";
	public String errorMsg = "";
	public String plugStatus = "";
	public String updateTime = "";
	public String address = "";
	public String returnCode = "";

	public String reloadTime = "";
	public String vehicleSpeed = "";
}
