/*
 * Holds msg, returnCode, errorMsg and a list of CarList entries, each a set of string fields for
 * one car, and gives both levels a readable toString.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ListCarResponse extends ServiceResponse{
  public String msg="";

  /**
   * Empty by default, so a response with no cars prints as carList=[] in toString.
   */
  public ArrayList<CarList> carList=new ArrayList<CarList>();

  public String returnCode="";

  public String errorMsg="";

  public class CarList extends ServiceResponse{
    public String plateNum="";
    public String vinCode="";
    public String userId="";
    public String categoryName="";
    public String carType="";
    public String id="";
    public String city="";
    public String cName="";
    public String cityCode="";
    public String engineCode="";
    public String categoryId="";
    public String carPic="";
    public String remark="";
    
    public String CX="";
    public String PL="";
    public String CJ="";
    public String PP="";
    public String NK="";
    public String MC="";
    
	@Override
	public String toString() {
		// Covers the thirteen fields declared from plateNum to remark; the six two-letter fields
		// declared after remark do not appear in this text.
		return "CarList [plateNum=" + plateNum + ", vinCode=" + vinCode
				+ ", userId=" + userId + ", categoryName=" + categoryName
				+ ", carType=" + carType + ", id=" + id + ", city=" + city
				+ ", cName=" + cName + ", cityCode=" + cityCode
				+ ", engineCode=" + engineCode + ", categoryId=" + categoryId
				+ ", carPic=" + carPic + ", remark=" + remark + "]";
	}
    
    
  }

public  ListCarResponse(){
    super();
  }

@Override
public String toString() {
	// Concatenating carList calls ArrayList.toString, which calls each CarList.toString, so the
	// text nests entries as [CarList [...], CarList [...]].
	return "ListCarResponse [msg=" + msg + ", carList=" + carList
			+ ", returnCode=" + returnCode + ", errorMsg=" + errorMsg + "]";
}
  
  
}
