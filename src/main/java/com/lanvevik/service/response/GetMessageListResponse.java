/*
 * Holds a message list: the top object owns an Apipateo, whose Body keeps a list of List entries
 * beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetMessageListResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	public Apipateo  newApipateo(){return new Apipateo ();};
	public Body      newBody(){return new Body();};
	/**
	 * List is static, so it needs no factory and can be created directly as new
	 * GetMessageListResponse.List().
	 */
	public Head      newHead(){return new Head();};

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		/**
		 * Starts empty rather than null, so iterating a freshly built Body yields nothing.
		 */
		public ArrayList<List> list = new ArrayList<List>();
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}
	
	/** 一条消息*/
	public static class List extends ServiceResponse{
		/** 消息名称 */
		public String message_name = "";
		/** 消息描述 */
		public String depict = "";
		/** 消息类型 */
		public String msg_type = "";
		/** 图标类型 */  
		public String icon_type = "";
		/** 消息id */    
		public String msg_id = "";
		/** 消息时间 */
		public String time = "";
	}

}
