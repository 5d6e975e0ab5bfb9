/*
 * list starts empty; each entry carries the owner's name, phone, obdId, vincode and headImg, with
 * phone and vincode matching fields of GetCareInfoRequest.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * People who share their car status with the user.
 */
public class LoveListResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public ArrayList<List> list = new ArrayList<List>();

	public static class List extends ServiceResponse {
		public String name = "";
		public String phone = "";
		public String obdId = "";
		public String vincode = "";
		public String headImg = "";
	}
}
