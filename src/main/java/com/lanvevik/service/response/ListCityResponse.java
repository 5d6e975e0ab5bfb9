/*
 * citys starts as an empty list; each entry pairs its id, which can be passed back as a parentId,
 * with city_name and city_code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Cities below the requested parent.
 */
public class ListCityResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public ArrayList<Citys> citys = new ArrayList<Citys>();

	public static class Citys extends ServiceResponse {
		public String id = "";
		public String city_name = "";
		public String city_code = "";
	}
}
