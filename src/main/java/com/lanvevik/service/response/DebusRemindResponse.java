/*
 * Holds a reminder reply whose wrapper is named ApiLanvevik, with a Head of code and msg and a
 * Body holding one Helper.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class DebusRemindResponse extends ServiceResponse{
	/**
	 * Starts null, as do head, body and helper, so readers must null-check each level before
	 * reaching look or message.
	 */
	public ApiLanvevik apipateo = null;
	public class ApiLanvevik extends ServiceResponse{
		public Head head = null;
		public Body body = null;
	}
	public class Head extends ServiceResponse{
		public String code = "";
		public String msg = "";
	}
	public class Body extends ServiceResponse{
		public Helper helper = null;
	}
	public class Helper extends ServiceResponse{
		/**
		 *此为action方式，可为空，可为 “1”，或“2” 1为进入状态，2为退出状态
		 */
		public String look = "";
		/**
		 * action为1或2时，是没有message的
		 * 非进入状态和退出状态，就是这个通知消息，如 “您的XX亲人已到达”。
		 * 只有在 非进入状态和退出状态时，才会有该字段
		 */
		public String message = "";
	}
}
