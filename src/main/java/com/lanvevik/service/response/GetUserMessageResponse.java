/*
 * Holds one reply as a tree of public String fields: msg, returnCode and errorMsg at the top,
 * beside four nested objects for the user, an index message, security settings and the car. Every
 * String field starts as an empty string, and each nested object is created along with its parent.
 * So a path such as user.phone reads as "" rather than null until something assigns it. The nested
 * classes are non-static inner classes, so each instance needs an enclosing
 * GetUserMessageResponse, which the newX methods supply.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetUserMessageResponse extends ServiceResponse{
  public String msg="";
  public User user=new User();
  public IndexMessage indexMessage=new IndexMessage();
  public Security security=new Security();
  public String returnCode="";
  public Car car=new Car();
  public String errorMsg="";
  /**
   * Each factory returns a fresh, unattached instance; the matching field keeps its initial object
   * unless the caller assigns the result to it.
   */
  public User newUser(){
    return new User();
  }
  public IndexMessage newIndexMessage(){
    return new IndexMessage();
  }
  public Security newSecurity(){
    return new Security();
  }
  public Car newCar(){
    return new Car();
  }
  public class Car extends ServiceResponse{
    public String city="";
    public String plateNum="";
    public String latitude="";
    public String longitude="";
    public String cName="";
    public String cityCode="";
    public String vinCode="";
    public String categoryId="";
    public String carPic="";
    public String engineNo="";
    public String carId="";
    public String MC="";
    public String NK="";
    public String PP="";
    public String CJ="";
    public String PL="";
    public String CX="";
  }
  public class Security extends ServiceResponse{
    public String fenceIsOpen="";
    public String latitude="";
    public String longitude="";
    public String range="";
  }
  public class IndexMessage extends ServiceResponse{
    public String lat="";
    public String lng="";
    public String updateTime="";
    public String address="";
    public String drivingRatings="";
    public String level="";
    public String mileage="";
    public String avgspeed="";
    public String locus_alltime="";
  }
  public class User extends ServiceResponse{
    public String driverEffectiveYear="";
    public String driverEffectiveDate="";
    public String userStatus="";
    public String driverNum="";
    public String userId="";
    public String nickName="";
    public String bindStatus="";
    public String level="";
    public String emergencyContact="";
    public String emergencyContactPhone="";
    public String headPic="";
    public String obdId="";
    public String activatDate="";
    public String timeoutActivatDate="";
    public String areaCode="";
    public String achievement="";
    public String phone="";
  }

}
