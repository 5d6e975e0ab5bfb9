/*
 * Holds a place to send to the car: its id, address, coordinates, a tel value and the user token,
 * all kept as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 发送到车机
 */
public class SendtocarRequest extends ServiceRequest{
	
	/**
	 * 地点地址
	 */
	public String address_name;				
	
	/**
	 * ID
	 */
	public String id;
	
	/**
	 * 经度
	 */
	public String lng;				
	
	/**
	 * Only field here without a doc comment; it is the last argument of the full constructor and
	 * starts empty in the no-arg form.
	 */
	public String tel;
	
	/**
	 * 纬度
	 */
	public String lat;				
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	public SendtocarRequest(){
		this.tel = "";
		this.address_name = "";				
		this.id = "";
		this.lng = "";				
		this.lat = "";				
		this.token = "";				
	}
	
	public SendtocarRequest(
			String token,
			String id,
			String address_name,
			String lng,
			String lat,
			String tel){
		this.token = token;				
		this.id = id;
		this.address_name = address_name; 		
		this.lng = lng;				
		this.lat = lat;	
		this.tel = tel;
	}
	
}
