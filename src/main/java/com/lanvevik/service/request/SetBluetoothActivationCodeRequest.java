/*
 * Holds a user token, an activation code and an owner phone number. There is only a no-arg
 * constructor, so callers assign the public fields directly after it empties them.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 设置OBD的激活码
 */
public class SetBluetoothActivationCodeRequest extends ServiceRequest{
	
	/**
	 * 用户令牌
	 */
	public String token;				
	
	/**
	 * ODB激活码
	 */
	public String obd_code;					
	
	/**
	 * 车主手机号码
	 */
	public String phone;					
	
	public SetBluetoothActivationCodeRequest(){
		this.token = "";				
		this.obd_code = "";					
		this.phone = "";					
	}
	
}
