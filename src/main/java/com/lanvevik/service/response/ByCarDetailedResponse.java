/*
 * Parsed loan detail: info holds the loan's totals and sharing fields, and list has one entry per
 * trip. Both start non-null, so a reply missing them yields an empty Info and an empty list.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * One car loan: summary (info) and its trips (list).
 */
public class ByCarDetailedResponse extends ServiceResponse {
	public String returnCode = "";
	public Info info = new Info();
	/**
	 * The element type is the nested List class, not java.util.List.
	 */
	public ArrayList<List> list = new ArrayList<List>();

	public static class Info extends ServiceResponse {
		public String share = "";
		public String wxshare = "";
		public String byname = "";
		public String bytimelen = "";
		public String score = "";
		public String violation_count = "";
		public String fault_count = "";
		public String mileage = "";
	}

	public static class List extends ServiceResponse {
		public String travel_date = "";
		public String mileage = "";
		public String faultVillation = "";
		public String avgspeed = "";
	}
}
