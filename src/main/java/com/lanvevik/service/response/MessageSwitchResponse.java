/*
 * Models the message switch reply: apipateo, built in the constructor, holds a Head with code and
 * msg strings and a Body with a success flag. Outside code creates the inner types through
 * newHead, newBody and newApipateo.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: MessageSwitchResponse
 * @Description: 消息开关返回信息
 */
public class MessageSwitchResponse extends ServiceResponse {

	/**
	 * @Title: newHead
	 * @return
	 */
	public Head newHead() {
		return new Head();
	}

	public class Head extends ServiceResponse {
		public String msg = "";
		public String code = "";
	}

	private static final long serialVersionUID = 1L;

	/**
	 * @Fields body : get body
	 */
	public class Body extends ServiceResponse {
		/**
		 * A primitive boolean, so it reads false until set and is never null.
		 */
		public boolean success;
	}

	public Body newBody() {
		return new Body();
	}


	public class Apipateo extends ServiceResponse {
		public Body body = new Body();
		public Head head = new Head();
	}

	public Apipateo apipateo;

	/**
	 * Returns a new, detached Apipateo; it is not assigned to the apipateo field.
	 */
	public Apipateo newApipateo() {
		return new Apipateo();
	}

	public MessageSwitchResponse() {
		apipateo = new Apipateo();
	}
}
