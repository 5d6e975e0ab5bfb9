/*
 * Unlike most replies here, fields are private with getters only, and cityList has no initializer,
 * so getCityList returns null when the reply omits it. To rebuild the tree, group each city by pid
 * under the province whose id matches.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.List;

/**
 * Flat list of provinces (orgaCateCode "10001002") and their cities ("10001003", pid = province id).
 */
public class GetCityListResponse extends ServiceResponse {
	private List<City> cityList;

	public List<City> getCityList() {
		return cityList;
	}

	public static class City {
		private String id;
		private String pid;
		private String name;
		private String orgaCateCode;

		public String getId() {
			return id;
		}

		public String getPid() {
			return pid;
		}

		public String getName() {
			return name;
		}

		public String getOrgaCateCode() {
			return orgaCateCode;
		}
	}
}
