package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * The fields are initialised inline to empty, so this class needs no constructor. big_type has no
 * code 3 in its documented list.
 */
public class UpdateSwitchForCostBaseRequest extends ServiceRequest{
	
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

}
