/*
 * list starts empty and isShare is a string, so test it with "true".equals rather than parsing a
 * possibly empty value. Each row's id matches the id field that DelShareInfoRequest and
 * EditShareInfoRequest take, and its four flags mirror theirs.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * The user's car status shares; isShare "true" when the device can share. List rows travel as
 * Intent extras, so List is static and Serializable (through ServiceResponse).
 */
public class ListShareInfoResponse extends ServiceResponse {
	public String returnCode = "";
	public String errorMsg = "";
	public String isShare = "";
	public ArrayList<List> list = new ArrayList<List>();

	public static class List extends ServiceResponse {
		public String id = "";
		public String name = "";
		public String phone = "";
		public String shareFailure = "";
		public String sharePosition = "";
		public String shareUseState = "";
		public String shareViolationInfo = "";
	}
}
