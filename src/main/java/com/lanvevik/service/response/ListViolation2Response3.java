/*
 * Holds a violation reply nested under apipateo: head carries msg and code, and body carries one
 * Violation record. In Violation, lists is typed as a single String rather than a list of objects,
 * and the Lists class keeps its own flat set of string fields. String fields default to empty,
 * except lists, and nested objects are created with their parents.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 违章列表
 */
public class ListViolation2Response3 extends ServiceResponse{
	  /**
	   * Pins the Java serialization id at 1, so if instances are serialized, changing fields does
	   * not by itself change it.
	   */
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
	  public class Apipateo extends ServiceResponse{
	    public Body body=new Body();
	    public Head head=new Head();
	  }
	  /**
	   * Static nested, so a Violation can be created without an enclosing ListViolation2Response3.
	   */
	  public static class Violation extends ServiceResponse{
		  public String status="";
		  public String message="";
		  public String last="";
		  public String hphm="";
		  public String vin_code="";
		  public String user_id="";
		  public String province="";
		  public String city="";
		  /**
		   * Typed as String with no initializer, so it is null until assigned and holds any list
		   * content only as text, not as Lists objects.
		   */
		  public String lists;
		  public String car_id="";
		  public String count="";
		}
	  public class Head extends ServiceResponse{
		  public String msg="";
		  public String code="";
		 }
	  /**
	   * Lists is an inner class, so an instance needs an enclosing response, e.g. response.new
	   * Lists().
	   */
	  public class Lists extends ServiceResponse{
		   public String carId="";
		   public String code="";
		   public String vinCode="";
		   public String longidedu="";
		   public String jiaokuan="";
		   public String fen="";
		   public String plateNum="";
		   public String area="";
		   public String engineCode="";
		   public String act="";
		   public String chuli="";
		   public String city="";
		   public String latitude="";
		   public String id="";
		   public String date="";
		   public String createTime="";
		   public String userId="";
		   public String money="";
		   public String last="";
		}
	  public class Body extends ServiceResponse{
		  public Violation violation=new Violation();
		}
	public ListViolation2Response3(){
	    super();
	  }
	  
}
