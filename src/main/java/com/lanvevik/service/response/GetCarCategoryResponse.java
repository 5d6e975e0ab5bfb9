/*
 * One level of categories, with carCategory starting as an empty list, so a reply without it
 * yields no rows. imagePic is relative, so it is not a full URL on its own.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Car categories of one level; imagePic is a server path starting with "/", pname the pinyin key.
 */
public class GetCarCategoryResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public ArrayList<CarCategory> carCategory = new ArrayList<CarCategory>();

	public static class CarCategory extends ServiceResponse {
		public String carId = "";
		public String cname = "";
		public String imagePic = "";
		public String pname = "";
	}
}
