/*
 * Maps a message's type string to what the message screens show for it: a list icon, a detail
 * component, and an explanation text, image and title. A fixed, ordered list of 25 type names is
 * filled once in the static block and is the only shared state. Each method walks an if-else chain
 * that compares the given type against list entries by index and returns on the first match. A
 * type a method does not handle, or a null type, falls through to that method's default: an icon,
 * null or 0.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.GetMessageListResponse;

import java.util.ArrayList;

public class MessageTool {

	/**
	 * Holds the 25 known type names in a fixed order. Every lookup below addresses entries by
	 * index, from 0 (AbnormalMovement) to 24 (CarWeekScore). Inserting, removing or reordering
	 * entries silently remaps every branch, while appending at the end keeps existing branches
	 * correct.
	 */
	static ArrayList<String> allMessageType;
	/**
	 * Same string as entry 12, which is added through this constant, so the two cannot drift
	 * apart.
	 */
	public static final String TYPE_BATTERYLOW="BatteryLow";
	/**
	 * Equals entry 20, but that entry is added as a separate literal, so changing one without the
	 * other breaks their match.
	 */
	public static final String TYPE_DEVICE = "Plug";//设备插拔
	 static {
		 // Runs once at class initialization, so the list is full before any static method can
		 // index it; asking for an index past the last entry would throw
		 // IndexOutOfBoundsException.
		 allMessageType = new ArrayList<String>();
		 	allMessageType.add("AbnormalMovement");
		 	allMessageType.add("OnOff");
		 	allMessageType.add("Moving");
		 	allMessageType.add("TripReport");
		 	allMessageType.add("Stop"); //4
		 	allMessageType.add("ViolateRegulationsExpired");
		 	allMessageType.add("FenceIN");
		 	allMessageType.add("FenceOUT");
		 	allMessageType.add("Roadstatus_h2c"); //8
		 	allMessageType.add("Roadstatus_c2h");
		 	allMessageType.add("GasLow"); //10
		 	allMessageType.add("TravelRemind");
		 	allMessageType.add(TYPE_BATTERYLOW);
		 	allMessageType.add("Fault");
		 	allMessageType.add("Activities");
		 	allMessageType.add("Active");
		 	allMessageType.add("Rain");
		 	allMessageType.add("Weather");
		 	allMessageType.add("Cost");
		 	allMessageType.add("CostWeekly");
		 	allMessageType.add("Plug");
		 	allMessageType.add("Mainterance");
		 	allMessageType.add("ViolateRate");
		 	allMessageType.add("Push");
		 	allMessageType.add("CarWeekScore");
	}
	
	/**
	 * Returns the list icon for a message type. The other and other2 flags switch to a variant
	 * icon only when they are "1"; "0", null or any other value gives the type's normal icon. Most
	 * types test other and use the shared unnormal icon for "1", while OnOff and Stop test other2
	 * and use their own _1 variants. Example: type "Stop" with other2 "1" gives
	 * mainpage_messagetype_icon_stop_1, and type "Moving" with other "1" gives the unnormal icon.
	 */
	public static Drawable getBgFromType(String type, String other, String other2, Context context) {
		// Calling equals on the list entry rather than on type keeps a null type from throwing; it
		// simply matches no branch.
		if(allMessageType.get(0).equals(type)){
			//AbnormalMovement
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_pengzhuang);
			}else if("1".equals(other)){ 
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			// Any value other than "0" or "1", null included, gets the same icon as "0"; every
			// branch below repeats this pattern.
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_pengzhuang);
		}else if(allMessageType.get(1).equals(type)){
			//OnOff
			if("0".equals(other2)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_carstart);
			}else if("1".equals(other2)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_carstart_1);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_carstart);
		}else if(allMessageType.get(2).equals(type)){
			//Moving
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_moving);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_moving);
		}else if(allMessageType.get(3).equals(type)){
			//TripReport
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_travelreport);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_travelreport);
		}else if(allMessageType.get(4).equals(type)){
			//Stop
			if("0".equals(other2)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_stop);
			}else if("1".equals(other2)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_stop_1);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_stop);
		}else if(allMessageType.get(5).equals(type)){
			//ViolateRegulationsExpired
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_weizhang);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_weizhang);
		}else if(allMessageType.get(6).equals(type) || allMessageType.get(7).equals(type)){
			//FenceIN, FenceOUT
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_weilan);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_weilan);
		}else if(allMessageType.get(8).equals(type) || allMessageType.get(9).equals(type)){
			//Roadstatus_h2c, Roadstatus_c2h
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_roadstate);
			}else if("1".equals(other)){ 
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_roadstate);
		}else if(allMessageType.get(10).equals(type)){
			//GasLow
			if("0".equals(other)){
				// GasLow reuses the active icon, which is also the final default.
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_active);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_active);
		}else if(allMessageType.get(11).equals(type)){
			//TravelRemind
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_travelremind);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_travelremind);
		}else if(allMessageType.get(12).equals(type)){
			//BatteryLow
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_batterylow);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_batterylow);
		}else if(allMessageType.get(13).equals(type)){
			//Fault
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_fault);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_fault);
		}else if(allMessageType.get(14).equals(type)){
			//Activities
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_activitys);
			}else if("1".equals(other)){ 
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_activitys);
		}else if(allMessageType.get(15).equals(type)){
			//Active
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_active);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_active);
		}else if(allMessageType.get(16).equals(type)){
			//Rain
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_rain);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_rain);
		}else if(allMessageType.get(17).equals(type)){
			//Weather
			if("0".equals(other)){
				// Weather uses the travelremindt resource, a different one from the travelremind
				// icon used for TravelRemind.
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_travelremindt);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_travelremindt);
		}else if(allMessageType.get(18).equals(type) || allMessageType.get(19).equals(type)){
			//ConsumeDetailComp
			//ConsumeCostWeekDetailComp
			if("0".equals(other)){
				// Reached for both Cost and CostWeekly (entries 18 and 19), which share this icon.
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_cost);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_cost);
		}else if(allMessageType.get(20).equals(type)){
			//Plug
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_exception);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_exception);
		}else if(allMessageType.get(21).equals(type)){
			//Mainterance
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_baoyang);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_baoyang);
		}else if(allMessageType.get(22).equals(type)){
			//ViolateRate
			if("0".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_weiting);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_unnormal);
			}
			return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_weiting);
		}else if(allMessageType.get(23).equals(type)){
			//Push
			if("0".equals(other)){
				// Push ignores the flag; all three of its returns give device_home_images.
				return context.getResources().getDrawable(R.drawable.device_home_images);
			}else if("1".equals(other)){
				return context.getResources().getDrawable(R.drawable.device_home_images);
			}
			return context.getResources().getDrawable(R.drawable.device_home_images);
		}
		// Reached for CarWeekScore (entry 24, which has no branch here), for unknown types and for
		// null; it gives the same icon as GasLow and Active.
		return context.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_active);
	}
	
	
	/**
	 * Builds the detail component for a message from its msg_type, passing the activity, root
	 * view, message and detail root component to the constructor. Unlike the icon lookup,
	 * Roadstatus_h2c and Roadstatus_c2h get separate components here, and so do Cost and
	 * CostWeekly. FenceIN and FenceOUT still share FenceINComp.
	 */
	public static BasicComponent getDetailCompForType(GetMessageListResponse.List list, BasicActivity activity, 
			ViewGroup root, MessageItemDetailRootComp detailRootComp){
		// list must be non-null, or reading msg_type throws; a null msg_type only matches no
		// branch.
		String type = list.msg_type;
		if(allMessageType.get(0).equals(type)){
			//AbnormalMovement
			return new AbnormalMovementComp(activity, root, list,detailRootComp);
		}else if(allMessageType.get(1).equals(type)){
			//OnOff
			return new OnOffViewComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(2).equals(type)){
			//Moving
			return new MovingComp(activity, root, list, detailRootComp);
		}
		
		else if(allMessageType.get(3).equals(type)){
			//TripReport
			return new TripReportComp(activity, root, list,detailRootComp);
		}
		
		
		else if(allMessageType.get(4).equals(type)){
			//Stop
			return new StopComp(activity, root, list, detailRootComp);
		}
		
		else if(allMessageType.get(5).equals(type)){
			//ViolateRegulationsExpired
			return new ViolateRegulationsExpiredComp(activity, root, list, detailRootComp);
		}
		
		else if(allMessageType.get(6).equals(type) || allMessageType.get(7).equals(type)){
			//FenceIN, FenceOUT
			return new FenceINComp(activity, root, list, detailRootComp);
		}
		
		else if(allMessageType.get(8).equals(type) ){
			//Roadstatus_h2c
			return new Roadstatus_h2cComp(activity, root, list, detailRootComp);
		}
		
		else if(allMessageType.get(9).equals(type) ){
			//Roadstatus_c2h
			return new Roadstatus_c2hComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(10).equals(type)){
			//GasLow
			return null;
		}else if(allMessageType.get(11).equals(type)){
			//TravelRemind
			return null;
		}

		else if(allMessageType.get(12).equals(type)){
			//BatteryLow
			return new BatteryLowComp2(activity, root, list, detailRootComp);
		}else if(allMessageType.get(13).equals(type)){
			//Fault
			return new FaultComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(14).equals(type)){
			//Activities
			return new ActivitiesComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(15).equals(type)){
			//Active
			return new ActiveComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(16).equals(type)){
			//Rain
			return new RainComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(17).equals(type)){
			//Weather
			return null;
		}else if(allMessageType.get(18).equals(type) ){
			//ConsumeDetailComp
			return new ConsumeDetailComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(19).equals(type) ){
			//ConsumeCostWeekDetailComp
			return new ConsumeCostWeekDetailComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(20).equals(type)){
			//Plug
			return new DeviceExceptionComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(21).equals(type)){
			//Mainterance
			return new BaoyangComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(22).equals(type)){
			//ViolateRate
			return new WeitingComp(activity, root, list, detailRootComp);
		}else if(allMessageType.get(23).equals(type)){
			//Push
			return new DeviceStart(activity, root, list, detailRootComp);
		}else if(allMessageType.get(24).equals(type)){
			//CarWeekScore
			return new DiagnoseWeekly(activity, root, list, detailRootComp);
		}
		// Unknown and null types return null, as GasLow, TravelRemind and Weather do above, so
		// callers must check for null before showing the result.
		return null;
	}
	
	/**
	 * Returns the string resource id of the explanation text for a type, or 0 when the type has
	 * none. Only AbnormalMovement, OnOff, ViolateRegulationsExpired, FenceIN/OUT,
	 * Roadstatus_h2c/c2h, BatteryLow, Fault, Rain and Push have one. Android never assigns 0 as a
	 * resource id, so callers can read 0 as "no text".
	 */
	public static int getExpleainTipsterForType(String type) {
		// Types between the handled ones, such as Moving, TripReport, Stop and GasLow, fall
		// through to 0.
		if(allMessageType.get(0).equals(type)){
			//AbnormalMovement 碰撞提醒
			return R.string.msgdetail_explain_pengzhuang;
		}else if(allMessageType.get(1).equals(type)){
			//OnOf  点火提醒
			return R.string.msgdetail_explain_carstart;
		}
		
		else if(allMessageType.get(5).equals(type)){
			//ViolateRegulationsExpired
			return R.string.msgdetail_explain_weizhang;
		}
		
		else if(allMessageType.get(6).equals(type) || allMessageType.get(7).equals(type)){
			//FenceIN, FenceOUT
			return R.string.msgdetail_explain_fenceinout;
		}
		
		else if(allMessageType.get(8).equals(type) || allMessageType.get(9).equals(type)){
			//Roadstatus_h2c, Roadstatus_c2h
			return R.string.msgdetail_explain_lukuang;
		}
		
		else if(allMessageType.get(12).equals(type)){
			//BatteryLow
			return R.string.msgdetail_explain_baterylow;
		}else if(allMessageType.get(13).equals(type)){
			//Fault
			return R.string.msgdetail_explain_fault;
		}else if(allMessageType.get(16).equals(type)){
			//Rain
			return R.string.msgdetail_explain_rain;
		}else if(allMessageType.get(23).equals(type)){
			//Push
			return R.string.Roadstatus_h2c_txt1;
		}
		return 0;
	}
	/**
	 * Returns the drawable resource id of the explanation image, or 0. It covers the same types as
	 * the text lookup except Push, so a Push message has a text and a title but this returns 0 for
	 * it.
	 */
	public static int getExpleainImageterForType(String type) {
		if(allMessageType.get(0).equals(type)){
			//AbnormalMovement 碰撞提醒
			return R.drawable.msgdetail_shuoming_pengzhuang;
		}else if(allMessageType.get(1).equals(type)){
			//OnOf  点火提醒
			return R.drawable.msgdetail_shuoming_carstart;
		}
		
		else if(allMessageType.get(5).equals(type)){
			//ViolateRegulationsExpired
			return R.drawable.msgdetail_shuoming_weizhang;
		}
		
		else if(allMessageType.get(6).equals(type) || allMessageType.get(7).equals(type)){
			//FenceIN, FenceOUT
			return R.drawable.msgdetail_shuoming_weilan;
		}
		
		else if(allMessageType.get(8).equals(type) || allMessageType.get(9).equals(type)){
			//Roadstatus_h2c, Roadstatus_c2h
			return R.drawable.msgdetail_shuoming_lukuang;
		}
		
		else if(allMessageType.get(12).equals(type) ){
			//BatteryLow
			return R.drawable.msgdetail_shuoming_baterylow;
		}else if(allMessageType.get(13).equals(type)){
			//Fault
			return R.drawable.msgdetail_shuoming_fault;
		}else if(allMessageType.get(16).equals(type)){
			//Rain
			return R.drawable.msgdetail_shuoming_rain;
		}
		// Also returned for Push, which has no branch here.
		return 0;
	}
	
	/**
	 * Returns a literal Chinese title, not a string resource, for the same types as the text
	 * lookup, and null for all others. Because the titles are literals, they do not follow the
	 * device locale.
	 */
	public static String getExpleainTitleForType(String type) {
		if(allMessageType.get(0).equals(type)){
			//AbnormalMovement 碰撞提醒
			return "碰撞提醒";
		}else if(allMessageType.get(1).equals(type)){
			//OnOf  点火提醒
			return "点火提醒";
		}
		
		else if(allMessageType.get(5).equals(type)){
			//ViolateRegulationsExpired
			return "违章提醒";
		}
		
		else if(allMessageType.get(6).equals(type) || allMessageType.get(7).equals(type)){
			//FenceIN, FenceOUT
			return "电子围栏提醒";
		}
		
		else if(allMessageType.get(8).equals(type) || allMessageType.get(9).equals(type)){
			//Roadstatus_h2c, Roadstatus_c2h
			return "路况提醒";
		}
		
		else if(allMessageType.get(12).equals(type)){
			//BatteryLow
			return "电压过低";
		}else if(allMessageType.get(13).equals(type)){
			//Fault
			return "故障提醒";
		}else if(allMessageType.get(16).equals(type)){
			//Rain
			return "洗车指数";
		}else if(allMessageType.get(23).equals(type)){
			//Push
			return "设备启动";
		}
		// Callers get null rather than an empty title for unhandled types.
		return null;
	}
	
}
