/*
 * Holds a car lookup reply with returnCode, msg and errorMsg on the outer object and the vehicle
 * details in a Vin object, which starts as an empty Vin instead of null.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetCarInfoByVincodResponse extends ServiceResponse
{
	public Vin vin = new Vin();
	public String msg = "";
	public String errorMsg = "";
	public String returnCode = "";

	public Vin newVin()
	{
		return new Vin();
	}

	public class Vin extends ServiceResponse
	{
		// 车型
		public String CX = "";
		// 厂家
		public String CJ = "";
		// 排量
		public String PL = "";
		// 车型代码
		public String MC = "";
		// 年款
		public String NK = "";
		// 品牌
		public String PP = "";
	}
}
