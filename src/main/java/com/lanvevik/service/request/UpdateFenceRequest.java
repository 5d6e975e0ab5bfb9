/*
 * Describes one geofence to add or change: key, OBD id, name, address, coordinates, radius, type,
 * entry and exit push switches, remark, a share id and the user token. Each value is a String; the
 * no-arg constructor empties them all and the full one takes thirteen arguments.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 新增或修改按照地址提醒 
 */
public class UpdateFenceRequest extends ServiceRequest{
	
	/**
	 * Undocumented share id; it is the last argument of the full constructor.
	 */
	public String love_share_id;
	
	/**
	 * 备注
	 */
	public String remark;
	
	/**
	 * 关闭围栏推送 1-false 2-true
	 */
	public String out_open;
	
	/**
	 * 开启围栏推送 1-false 2-true
	 */
	public String in_open;
	
	/**
	 * 地点类型 1-公司 2-家 3-普通
	 */
	public String address_type;			
	
	/**
	 * 设置围栏半径--单位是千米
	 */
	public String range_num;			
	
	/**
	 * 经度
	 */
	public String lng;					
	
	/**
	 * 纬度
	 */
	public String lat;					
	
	/**
	 * 地址
	 */
	public String address;					
	
	/**
	 * 围栏名称
	 */
	public String name;					
	
	/**
	 * 围栏对应的OBD_ID
	 */
	public String obd_id;					
	
	/**
	 * 围栏主键
	 */
	public String id;					
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	public UpdateFenceRequest(){
		this.love_share_id = "";
		this.remark = "";
		this.out_open = "";
		this.in_open = "";
		this.address_type = "";				
		this.range_num = "";			
		this.lng = "";					
		this.lat = "";					
		this.address = "";					
		this.name = "";					
		this.obd_id = "";					
		this.id = "";					
		this.token = "";					
	}
	
	/**
	 * Argument order differs from declaration order: token comes first, lat comes before lng, then
	 * range, type, in_open and out_open, with remark and love_share_id last.
	 */
	public UpdateFenceRequest(
		String token,
		String id,
		String obd_id,			
		String name,
		String address,				
		String lat,
		String lng,
		String range_num,			
		String address_type,
		String in_open,
		String out_open,
		String remark,
		String love_share_id){
		this.token = token;					
		this.id = id;					
		this.obd_id = obd_id;					
		this.name = name;					
		this.address = address;					
		this.lat = lat;					
		this.lng = lng;					
		this.range_num = range_num;			
		this.address_type = address_type;				
		this.in_open = in_open;
		this.out_open = out_open;
		this.remark = remark;
		this.love_share_id = love_share_id;
	}
	
}
