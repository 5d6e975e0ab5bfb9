/*
 * Holds the edited details of a car already added for violation lookup: its key, plate number,
 * engine code, VIN and the user token.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 修改已添加违章车辆信息
 */
public class Update2ViolationRequest extends ServiceRequest{
	
	/**
	 * 违章信息主键
	 */
	public String car_id;					
	
	/**
	 * 车牌号码
	 */
	public String plate_num;				
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	/**
	 * 发动机号码
	 */
	public String engine_code;				
	
	/**
	 * 车辆识别代码
	 */
	public String vin_code;					
	
	public Update2ViolationRequest(){
		this.car_id = "";					
		this.plate_num = "";				
		this.token = "";					
		this.engine_code = "";				
		this.vin_code = "";					
	}
	
	/**
	 * Token comes first here although it is declared third; the rest follow in the order key,
	 * plate, engine code, VIN.
	 */
	public Update2ViolationRequest(
		String token,
		String car_id,
		String plate_num,			
		String engine_code,
		String vin_code){
		this.token = token;					
		this.car_id = car_id;					
		this.plate_num = plate_num;				
		this.engine_code = engine_code;				
		this.vin_code = vin_code;					
	}
	
}
