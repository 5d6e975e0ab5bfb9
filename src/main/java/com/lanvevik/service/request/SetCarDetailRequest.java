/*
 * Carries car details for a set-car call: type, remark, engine and VIN codes, plate, city and its
 * code, brand id, car id and token, plus six two-letter string fields. Every field is a String,
 * and neither constructor leaves one null unless a null argument is passed.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 设置车辆相关信息
 */
public class SetCarDetailRequest extends ServiceRequest{
	
	/**
	 * 车型 如别克君越两驱牛车
	 */
	public String carType;					
	
	/**
	 * 备注 以便区分不同车辆
	 */
	public String remark;					
	
	/**
	 * 发动机型号
	 */
	public String engineCode;				
	
	/**
	 * vin码
	 */
	public String vinCode;					
	
	/**
	 * 车牌号码
	 */
	public String plateNum;					
	
	/**
	 * 城市中文
	 */
	public String city;					
	
	/**
	 * 城市代码
	 */
	public String cityCode;					
	
	/**
	 * 品牌id
	 */
	public String categoryId;				
	
	/**
	 * 车辆Id
	 */
	public String carId;
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	/**
	 * 驾照号码
	 */
	public String CX;
	
	/**
	 * 车牌类型
	 */
	public String PL;
	
	/**
	 * 车架号
	 */
	public String CJ;
	
	/**
	 * 品牌
	 */
	public String PP;
	
	/**
	 * 车牌颜色
	 */
	public String NK;
	
	/**
	 * 性质
	 */
	public String MC;
	
	/**
	 * Starts every field as an empty string so a fresh request holds no nulls.
	 */
	public SetCarDetailRequest(){
		this.carType = "";					
		this.remark = "";					
		this.engineCode = "";				
		this.vinCode = "";					
		this.plateNum = "";					
		this.city = "";					
		this.cityCode = "";					
		this.categoryId = "";				
		this.carId = "";
		this.token = "";
		this.CX = "";
		this.PL = "";
		this.CJ = "";
		this.PP = "";
		this.NK = "";
		this.MC = "";
	}
	
	/**
	 * Takes the ten named fields in declaration order. The six two-letter fields are not
	 * parameters here and are reset to empty strings, so callers must assign them afterwards if
	 * they need them.
	 */
	public SetCarDetailRequest(
		String carType,
		String remark,
		String engineCode,			
		String vinCode,
		String plateNum,				
		String city,
		String cityCode,
		String categoryId,			
		String carId,
		String token){
		this.carType = carType;					
		this.remark = remark;					
		this.engineCode = engineCode;				
		this.vinCode = vinCode;					
		this.plateNum = plateNum;
		this.city = city;					
		this.cityCode = cityCode;					
		this.categoryId = categoryId;				
		this.carId = carId;
		this.token = token;
		this.CX = "";
		this.PL = "";
		this.CJ = "";
		this.PP = "";
		this.NK = "";
		this.MC = "";
	}
	
}
