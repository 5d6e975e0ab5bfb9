/*
 * Collects a user's profile for a set-user-info call: nickname, avatar, emergency contact, driving
 * licence number and dates, sex, and optionally company, department, VIN and plate. Three
 * constructors cover no data, the core profile, and the core profile plus those four organisation
 * and vehicle fields; the first two leave the four fields as empty strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 设置用户信息
 */
public class SetUserInfoRequest extends ServiceRequest{
	
	/**
	 * 驾驶证到期年月
	 */
	public String driverEffectiveYear;			
	
	/**
	 * 驾驶证有效期
	 */
	public String driverEffectiveDate;			
	
	/**
	 * 驾驶证号码
	 */
	public String driverNum;					
	
	/**
	 * 紧急联系人号码
	 */
	public String emergencyContactPhone;
	
	/**
	 * 紧急联系人
	 */
	public String emergencyContact;			
	
	/**
	 * 头像
	 */
	public String headPic;
	
	/**
	 * 昵称
	 */
	public String nickName;					
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	/**
	 * 性别
	 */
	public String sex;
	
	/**
	 * 公司Id
	 */
	public String companyId;
	
	/**
	 * 部门Id
	 */
	public String deptId;
	
	/**
	 * vin码
	 */
	public String vin;
	
	/**
	 * 车牌号
	 */
	public String plate;
	
	public SetUserInfoRequest(){
		this.driverEffectiveYear = "";			
		this.driverEffectiveDate = "";			
		this.driverNum = "";					
		this.emergencyContactPhone = "";
		this.emergencyContact = "";			
		this.headPic = "";
		this.nickName = "";					
		this.token = "";					
		this.sex = "";
		this.companyId = "";
		this.deptId = "";
		this.vin = "";
		this.plate = "";
	}
	
	/**
	 * Core profile constructor with token first and driverEffectiveDate before
	 * driverEffectiveYear. companyId, deptId, vin and plate are not parameters and are set to
	 * empty strings, so a request built here carries empty values for them.
	 */
	public SetUserInfoRequest(
		String token,
		String nickName,
		String headPic,			
		String emergencyContact,
		String emergencyContactPhone,				
		String driverNum,
		String driverEffectiveDate,
		String driverEffectiveYear,			
		String sex){
		this.token = token;					
		this.nickName = nickName;					
		this.headPic = headPic;
		this.emergencyContact = emergencyContact;			
		this.emergencyContactPhone = emergencyContactPhone;
		this.driverNum = driverNum;					
		this.driverEffectiveDate = driverEffectiveDate;			
		this.driverEffectiveYear = driverEffectiveYear;			
		this.sex = sex;
		this.companyId = "";
		this.deptId = "";
		this.vin = "";
		this.plate = "";
	}
	
	/**
	 * Takes the same first nine arguments in the same order as the shorter constructor, followed
	 * by companyId, deptId, vin and plate. Both overloads accept only Strings, so a call is
	 * matched by argument count alone: nine picks the shorter one and thirteen picks this one.
	 */
	public SetUserInfoRequest(
			String token,
			String nickName,
			String headPic,			
			String emergencyContact,
			String emergencyContactPhone,				
			String driverNum,
			String driverEffectiveDate,
			String driverEffectiveYear,			
			String sex,
			String companyId,
			String deptId,
			String vin,
			String plate){
			this.token = token;					
			this.nickName = nickName;					
			this.headPic = headPic;
			this.emergencyContact = emergencyContact;			
			this.emergencyContactPhone = emergencyContactPhone;
			this.driverNum = driverNum;					
			this.driverEffectiveDate = driverEffectiveDate;			
			this.driverEffectiveYear = driverEffectiveYear;			
			this.sex = sex;
			this.companyId = companyId;
			this.deptId = deptId;
			this.vin = vin;
			this.plate = plate;
	}
	
}
