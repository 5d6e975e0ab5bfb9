/*
 * Marks a previously used address, chosen by its recommend id, as company or home for the user
 * identified by the token.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 修改常用地址(公司/家)     
 */
public class UpdateRecommendTypeRequest extends ServiceRequest{
	
	/**
	 * 地址标签   1-公司 2-家
	 */
	public String address_type;
	
	/**
	 * 用户曾经使用过的地址Id
	 */
	public String recommend_id;				
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	public UpdateRecommendTypeRequest(){
		this.address_type = "";				
		this.recommend_id = "";				
		this.token = "";					
	}
	
	/**
	 * Takes token, recommend_id, then address_type, the reverse of the declaration order.
	 */
	public UpdateRecommendTypeRequest(
		String token,
		String recommend_id,
		String address_type){
		this.token = token;					
		this.recommend_id = recommend_id;				
		this.address_type = address_type;				
	}
	
}
