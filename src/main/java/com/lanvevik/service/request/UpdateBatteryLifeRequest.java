/*
 * Holds a user token and a battery purchase date for updating battery information, both as
 * strings, set by the two-argument constructor or left empty by the no-arg one.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 更新电池相关信息
 */
public class UpdateBatteryLifeRequest extends ServiceRequest{
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	/**
	 * 电池购买日期
	 */
	public String battery_buy_time;				
	
	public UpdateBatteryLifeRequest(){
		this.token = "";					
		this.battery_buy_time = "";				
	}
	
	public UpdateBatteryLifeRequest(
		String token,
		String battery_buy_time){
		this.token = token;					
		this.battery_buy_time = battery_buy_time;				
	}
	
}
