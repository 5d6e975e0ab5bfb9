package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * This repeats the base switch fields and adds fuel_price and fuel_type. Those two only matter for
 * refuelling, for example fuel_price "7.00" with fuel_type "0".
 */
public class UpdateSwitchForCostRequest extends ServiceRequest{
	
	public String token = "";
	
	public String user_id = "";
	
	public String obd_id = "";
	
	/**
	 * 功能类型 0: "车险提醒", 1: "年审提醒", 2: "保养提醒", 4: "省心用电", 5: "车辆体检", 6: "精彩滤芯", 7: "换电提醒", 8: "刹车体检", 9: "换胎提醒", 10: "顺手加油", 11: "优选加油", 12: "卡行天下"
	 */
	public String big_type = "";
	
	/**
	 * 是否开启 0：表示关闭，1：表示开启 'is_auto':'1'
	 */
	public String is_auto = "";
	
	/**
	 * 油价 ，只有上传加油时才返回  'fuel_price':'7.00'
	 */
	public String fuel_price = "";
	
	/**
	 * 油的种类 : 0("92#汽油"), 1("95#汽油"), 2("98#汽油"), 3("0#柴油") ('fuel_type':'0') 
	 */
	public String fuel_type = "";

}
