/*
 * Holds a reply nested under apipateo: its head carries msg and code, and its body carries a
 * single underCoverTravel string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 查询隐藏路线状态
 *
 */
public class HiddenRouteInfoResponse extends ServiceResponse{  
	  private static final long serialVersionUID=1L;
	  public Apipateo apipateo=new Apipateo();
	  public Apipateo newApipateo(){
	    return new Apipateo();
	  }
	  public Body newBody(){
	    return new Body();
	  }
	  public Head newHead(){
	    return new Head();
	  }

	  	     public class Body extends ServiceResponse{
		  /**
		   * Has no initializer, so it stays null until assigned, unlike the empty-string fields in
		   * Head.
		   */
		  public String underCoverTravel;
	}
	  	     
	  public class Head extends ServiceResponse{
		  public String msg="";
		  public String code="";
		 }
	  public class Apipateo extends ServiceResponse{
		  public Body body=new Body();
		  public Head head=new Head();
		}
}
