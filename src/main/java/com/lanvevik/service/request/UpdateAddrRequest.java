/*
 * Describes one saved address for an update call: key, OBD id, name, address text, coordinates,
 * type, remark, point-of-interest name and address, and the user token, all held as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 更新我的地址
 */
public class UpdateAddrRequest extends ServiceRequest{
	
	/**
	 * 备注
	 */
	public String remark;
	
	/**
	 * 地点类型 1-公司 2-家 3-普通
	 */
	public String address_type;			
	
	/**
	 * 经度
	 */
	public String lng;
	
	/**
	 * 纬度
	 */
	public String lat;					
	
	/**
	 * 地点地址
	 */
	public String address;					
	
	/**
	 * 地点名称
	 */
	public String name;				
	
	/**
	 * OBD_ID   激活后才有，否则为 0
	 */
	public String obd_id;					
	
	/**
	 * ID
	 */
	public String id;					
	
	/**
	 * 地址名称
	 */
	public String poi_name;					
	
	/**
	 * 地址地址
	 */
	public String poi_addr;					
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	/**
	 * Every field starts as an empty string rather than null, so an unset value is never null.
	 */
	public UpdateAddrRequest(){
		this.remark = "";
		this.address_type = "";				
		this.lng = "";
		this.lat = "";					
		this.address = "";					
		this.name = "";				
		this.obd_id = "";					
		this.id = "";					
		this.poi_name = "";					
		this.poi_addr = "";					
		this.token = "";					
	}
	
	/**
	 * The eleven String parameters start with poi_addr and poi_name rather than token, and put lat
	 * before lng. Because all of them share one type, swapped arguments compile without any
	 * warning.
	 */
	public UpdateAddrRequest(
		String poi_addr,
		String poi_name,			
		String token,
		String id,
		String obd_id,				
		String name,
		String address,
		String lat,			
		String lng,
		String address_type,
		String remark){
		this.poi_addr = poi_addr;				
		this.poi_name = poi_name;					
		this.token = token;					
		this.id = id;					
		this.obd_id = obd_id;					
		this.name = name;				
		this.address = address;					
		this.lat = lat;					
		this.lng = lng;
		this.address_type = address_type;				
		this.remark = remark;
	}
	
}
