/*
 * Carries one edited reminder: its key, date, week value, type, place with tag and coordinates,
 * matters, a remake note and the user token. Both constructors set all eleven fields, and the full
 * one takes them in declaration order with token last.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 修改提醒
 */
public class UpdateRemindRequest extends ServiceRequest{
	
	/**
	 * 提醒主键
	 */
	public String id;				
	
	/**
	 * 提醒日期
	 */
	public String date;
	
	/**
	 * 营运日
	 */
	public String week;				
	
	/**
	 * 提醒类型
	 */
	public String type;
	
	/**
	 * 地址
	 */
	public String address;
	
	/**
	 * 地址名
	 */
	public String address_tag;
	
	/**
	 * 经度
	 */
	public String lng;
	
	/**
	 * 纬度
	 */
	public String lat;				
	
	/**
	 * 提醒事项
	 */
	public String matters;
	
	/**
	 * 备注
	 */
	public String remake;
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	public UpdateRemindRequest(){
		this.id = "";				
		this.date = "";				
		this.week = "";					
		this.type = "";				
		this.address = "";				
		this.address_tag = "";				
		this.lng = "";
		this.lat = "";				
		this.matters = "";
		this.remake = "";
		this.token = "";					
	}
	
	/**
	 * Parameters follow field order with token last; lng comes before lat, so the two coordinate
	 * strings are easy to swap by mistake.
	 */
	public UpdateRemindRequest(
		String id,
		String date,			
		String week,
		String type,				
		String address,
		String address_tag,			
		String lng,
		String lat,
		String matters,
		String remake,			
		String token){
		this.id = id;				
		this.date = date;				
		this.week = week;					
		this.type = type;				
		this.address = address;				
		this.address_tag = address_tag;				
		this.lng = lng;
		this.lat = lat;				
		this.matters = matters;
		this.remake = remake;
		this.token = token;					
	}
	
}
