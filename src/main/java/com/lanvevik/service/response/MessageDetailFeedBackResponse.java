/*
 * Models a reply as an Apipateo wrapper holding a Head with code and msg strings and a Body with
 * no fields. These are inner types and need an enclosing instance, so outside code creates them
 * through newHead, newBody and newApipateo.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * @ClassName: MessageDetailFeedBackResponse
 * @Description: MessageDetailFeedBackResponse信息
 */
public class MessageDetailFeedBackResponse extends ServiceResponse {
    
	/**
    * @Fields head : head头
    */
    public Head newHead() {
          return new Head();
    }
  	public class Head extends ServiceResponse {
	private static final long serialVersionUID = 1L;
	public String msg = "";
	public String code = "";
	}
	
	public Apipateo apipateo;
	public Body newBody() {
	      return new Body();
	}
	public Apipateo newApipateo() {
		      return new Apipateo();
		}
	public MessageDetailFeedBackResponse() {
		// Built here so that apipateo, and through its field initializers apipateo.head and
		// apipateo.body, are non-null on a new object.
		apipateo = new Apipateo();
	}
	public class Body extends ServiceResponse{
	}
	

	
	public class Apipateo extends ServiceResponse {
	public  Body body = new Body();
	public Head head = new Head();


}
}
