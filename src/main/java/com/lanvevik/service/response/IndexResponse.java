/*
 * Holds a header with msg and code and a body with two parts: locus, with grade, ranking, speed,
 * time, mileage, level and score strings, and location, with address, lat, lng and update time.
 * Every field defaults to an empty string.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class IndexResponse extends ServiceResponse {
  public Body body=new Body();
  public Header header=new Header();
  /**
   * Factories give new inner-class instances bound to this response; none of them is assigned to
   * body or header.
   */
  public Body newBody(){
    return new Body();
  }
  public Locus newLocus(){
    return new Locus();
  }
  public Location newLocation(){
    return new Location();
  }
  public Header newHeader(){
    return new Header();
  }
  public class Locus extends ServiceResponse{
    public String grade="";
    public String ranking="";
    public String avgspeed="";
    public String locus_alltime="";
    public String mileage="";
    public String level="";
    public String score="";
  }
  public class Location extends ServiceResponse{
    public String updatetime="";
    public String address="";
    public String lat="";
    public String lng="";
  }
  public class Header extends ServiceResponse{
    public String msg="";
    public String code="";
  }
  public class Body extends ServiceResponse{
    public Locus locus=new Locus();
    public Location location=new Location();
  }

}
