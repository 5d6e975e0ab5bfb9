/*
 * Gathers an address entry for one request: its text, lat and lng, address type, remark, a
 * point-of-interest name and address, a token and an obd_id. The ten-argument constructor fills
 * every field except two.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class AddAddrRequest extends ServiceRequest {
	public String remark = "";
	public String address_type = "";
	public String lng = "";
	public String lat = "";
	public String address = "";
	public String name = "";
	public String obd_id = "";
	public String poi_name = "";
	public String poi_addr = "";
	public String token = "";
	/**
	 * source_type and recommend_id are not constructor parameters, so they stay empty unless
	 * assigned directly after construction.
	 */
	public String source_type = "";
	public String recommend_id = "";

	public AddAddrRequest(){}
	
	/**
	 * Parameter order differs from field order: poi_addr, poi_name and token come first, and
	 * remark comes last.
	 */
	public AddAddrRequest(String poi_addr, String poi_name, String token, 
			String obd_id, String name,
			String address, String lat, String lng,
			String address_type, String remark){
		this.poi_addr = poi_addr;
		this.poi_name = poi_name;
		this.token = token;
		this.obd_id = obd_id;
		this.name = name;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
		this.address_type = address_type;
		this.remark = remark;
	}
}
