/*
 * The outer class declares no fields of its own; ListMessage is used alone, and its messageName
 * defaults to empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * Pushed messages; only the item type is used (ListMessage.messageName picks the icon).
 */
public class PushMessagesResponse extends ServiceResponse {

	public static class ListMessage extends ServiceResponse {
		public String messageName = "";
	}
}
