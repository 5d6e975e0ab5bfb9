/*
 * Holds msg, returnCode, errorMsg and a list, empty by default, of Violation records with date,
 * act, place, coordinate and amount strings.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ListViolationResponse extends ServiceResponse {
  public String msg="";
  public ArrayList<Violation> violation=new ArrayList<Violation>();
  public String returnCode="";
  public String errorMsg="";
  /**
   * Static nested, so a Violation can be created without a ListViolationResponse instance, unlike
   * the inner classes in the other responses.
   */
  public static class Violation extends ServiceResponse{
    public String date="";
    public String act="";
    public String latitude="";
    public String fen="";
    public String money="";
    public String longidedu="";
    public String area="";
    public String city_name="";
    public String jiaokuan="";
  }

}
