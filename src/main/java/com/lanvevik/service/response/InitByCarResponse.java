/*
 * total and the byCar fields are strings; byCar starts non-null, so an absent block reads as no
 * running loan through its empty byId.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Car loan state: total loans and the running loan (byCar.byId empty when none; second = seconds elapsed).
 */
public class InitByCarResponse extends ServiceResponse {
	public String returnCode = "";
	public String total = "";
	public ByCar byCar = new ByCar();

	public static class ByCar extends ServiceResponse {
		public String byId = "";
		public String byUser = "";
		public String second = "";
	}
}
