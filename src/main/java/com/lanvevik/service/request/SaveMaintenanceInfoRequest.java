/*
 * Carries the maintenance settings for one update: whether this record is the latest, the major
 * service cycle, the mileage at the last major service, the total mileage and the user token, all
 * as strings.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 设置车辆保养相关信息
 */
public class SaveMaintenanceInfoRequest extends ServiceRequest{
	
	/**
	 * 是否是最新保养 0-非最新保养 1-最新保养
	 */
	public String active;				
	
	/**
	 * 大保养周期--公里数
	 */
	public String maintenance_cycle;
	
	/**
	 * 上一次大保养里程
	 */
	public String last_maintenance_distance;
	
	/**
	 * 总里程数
	 */
	public String total_maintenance_distance;				
	
	/**
	 * 用户令牌
	 */
	public String token;					
	
	public SaveMaintenanceInfoRequest(){
		this.active = "";					
		this.maintenance_cycle = "";
		this.last_maintenance_distance = "";
		this.total_maintenance_distance = "";				
		this.token = "";				
	}
	
	/**
	 * Full constructor; the arguments run from token to active, the reverse of the field
	 * declarations, so positional callers must follow this order and not the field order.
	 */
	public SaveMaintenanceInfoRequest(
		String token,
		String total_maintenance_distance,
		String last_maintenance_distance,			
		String maintenance_cycle,
		String active){
		this.token = token;				
		this.total_maintenance_distance = total_maintenance_distance;
		this.last_maintenance_distance = last_maintenance_distance; 		
		this.maintenance_cycle = maintenance_cycle;
		this.active = active;					
	}
	
}
