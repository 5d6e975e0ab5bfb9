/*
 * Holds msg and returnCode plus a list, empty by default, of entries that each carry one message
 * string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class IndexCalendarInfResponse extends ServiceResponse {
	public String msg="";
	public ArrayList<List> list=new ArrayList<List>();
	public String returnCode="";
	public class List extends ServiceResponse {
		public String message="";
	}

}
