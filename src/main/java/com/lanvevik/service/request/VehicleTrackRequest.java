/*
 * Gathers the query for a vehicle track lookup: a date, a VIN and its check code, the OBD serial,
 * a fixed service key and a travelpoi logging flag.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 车辆信息
 */
public class VehicleTrackRequest extends ServiceRequest{
	
	/**
	 * Lanvevik Connect日期
	 */
	public String date;
	
	/**
	 * VIN码验证码
	 */
	public String checkcode;				
	
	/**
	 * VIN码
	 */
	public String vincode;					
	
	/**
	 * OBD激活后的唯一码
	 */
	public String obdsn;
	
	/**
	 * 服务key传固定参数
	 */
	public String app;					
	
	/**
	 * 是否打印log（generateTravelPOI） false不打印 true 打印
	 */
	public String travelpoi;					
	
	public VehicleTrackRequest(){
		this.date = "";
		this.checkcode = "";				
		this.vincode = "";					
		this.obdsn = "";
		this.app = "";					
		// travelpoi is the only field given a non-empty default; the string "false" turns its
		// logging off.
		this.travelpoi = "false";					
	}
	
	public VehicleTrackRequest(
		String app,
		String obdsn,
		String vincode,			
		String checkcode,
		String date,
		String travelpoi){
		this.app = app;					
		this.obdsn = obdsn;
		this.vincode = vincode;					
		this.checkcode = checkcode;				
		this.date = date;
		this.travelpoi = "false";					
	}
	
}
