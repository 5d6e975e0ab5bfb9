/*
 * Holds an errorMsg and an apipateo wrapper whose only content is a head with code and msg
 * strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class IvibindunbindResponse extends ServiceResponse{
	public String errorMsg="";
	public Apipateo apipateo=new Apipateo();
	public Apipateo newApipateo(){
	    return new Apipateo();
	  }
	public Head newHead(){
	    return new Head();
	  }
	public class Apipateo extends ServiceResponse{
		public Head head=new Head();
	}
	public class Head extends ServiceResponse{
		public String code="";
		public String msg="";
	}
	
	/**
	 * Explicit no-argument constructor; the super() call does the same as the default constructor
	 * would.
	 */
	public IvibindunbindResponse(){
		super();
	}
 
}
