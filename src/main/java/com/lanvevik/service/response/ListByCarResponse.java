/*
 * listByCar starts empty. Each row's second is a string of seconds: for example, "3725" parses to
 * 1 h 2 min 5 s. Date parsing must accept both separators.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Car loan history; byDate/endDate are "yyyy-MM-dd" (or with "/"), second = loan length in seconds.
 */
public class ListByCarResponse extends ServiceResponse {
	public String returnCode = "";
	public ArrayList<ListByCar> listByCar = new ArrayList<ListByCar>();

	public static class ListByCar extends ServiceResponse {
		public String bid = "";
		public String second = "";
		public String byUser = "";
		public String byDate = "";
		public String endDate = "";
	}
}
