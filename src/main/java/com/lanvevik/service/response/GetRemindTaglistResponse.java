/*
 * Holds a list of tag entries: the top object owns an Apipateo, whose Body keeps a list of List
 * items beside a Head with msg and code.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 提醒颜色查询
 * 
 */
public class GetRemindTaglistResponse extends ServiceResponse {
	
	public Apipateo  apipateo  = new Apipateo ();
	public Apipateo  newApipateo(){return new Apipateo ();}
	public Body      newBody(){return new Body();}
	public Head      newHead(){return new Head();}

	public class Apipateo  extends ServiceResponse{
		public Body body = new Body();
		public Head head = new Head();
	}

	public class Body extends ServiceResponse{
		/**
		 * List here is an inner class, so new items need an enclosing response, as in response.new
		 * List(); no factory returns one.
		 */
		public ArrayList<List> list = new ArrayList<List>();
	}

	public class Head extends ServiceResponse{
		public String msg = "";
		public String code = "";
	}

	/** 方案颜色ID */
	public class List extends ServiceResponse{
		/** 提醒事项*/
		public String matters = "";
		/** 蓝色*/
		public String b = "";
		/** 红色*/
		public String r = "";
		/** 绿色*/   
		public String g = "";
		/** 提醒事项ID*/   
		public String id = "";
	}

}
