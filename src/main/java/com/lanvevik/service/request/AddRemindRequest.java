/*
 * Describes a reminder with date, week, type, address, address_tag, lng, lat, matters, remark and
 * token. The ten-argument constructor sets all of them together, and the no-argument one leaves
 * each empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddRemindRequest extends ServiceRequest {
	public String token = "";
	public String remark = "";
	public String matters = "";
	public String lat = "";
	public String lng = "";
	public String address_tag = "";
	public String address = "";
	public String type = "";
	public String week = "";
	public String date = "";
	
	public AddRemindRequest(){}
	
	/**
	 * Parameters put lng before lat and token last. Because every parameter is a String, a
	 * misordered call still compiles and stores the values in the wrong fields.
	 */
	public AddRemindRequest(String date, String week, String type,
							String address, String address_tag, String lng, String lat,
							String matters, String remark, String token){
		this.date = date;
		this.week = week;
		this.type = type;
		this.address = address;
		this.address_tag = address_tag;
		this.lng = lng;
		this.lat = lat;
		this.matters = matters;
		this.remark = remark;
		this.token = token;
	}
}
