/*
 * Maps a message's type string to what the message screens show for it: a list icon, a detail
 * fragment, and an explanation title, text resource and image resource. getBgFromType picks the
 * icon by type, then by the pop_type or is_read flag. The icon and explanation lookups compare the
 * type against entries of the static allMessageType list by position, so that list's order is part
 * of each of those mappings. getDetailFragmentForType compares string literals instead. The three
 * explanation lookups cover the same eight groups of types and are called together by
 * MsgDetailExplainFragment with one msg_type.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.android_mobile.core.BasicFragment;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.mainpage.ContentFragment;
import com.lanvevik.service.response.GetMessageListResponse;

import java.util.ArrayList;

/**
 * Has only static members and keeps no state between calls.
 */
public class MessageTool {
	/**
	 * Holds the same string as allMessageType index 12, so comparing against either matches the
	 * same messages.
	 */
	public static final String TYPE_BATTERYLOW = "BatteryLow";
	/**
	 * Holds the same string as allMessageType index 20.
	 */
	public static final String TYPE_DEVICE = "device";

	/**
	 * Ordered table of known type strings, read by position below (0 is AbnormalMovement, 12 is
	 * BatteryLow, 20 is device). Inserting or reordering an entry changes which type every
	 * index-based branch matches.
	 */
	static ArrayList<String> allMessageType = new ArrayList<String>();
	static {
		allMessageType.add("AbnormalMovement"); //碰撞提醒
		allMessageType.add("OnOff");//点火提醒
		allMessageType.add("Moving");//在路上
		allMessageType.add("TripReport");//驾驶行程
		allMessageType.add("Stop");
		allMessageType.add("ViolateRegulationsExpired");//涉及违章
		allMessageType.add("FenceIN"); //电子围栏
		allMessageType.add("FenceOUT"); //电子围栏出
		allMessageType.add("Roadstatus_h2c");
		allMessageType.add("Roadstatus_c2h");//路况提醒
		allMessageType.add("GasLow"); //燃油过低
		allMessageType.add("TravelRemind");
		allMessageType.add("BatteryLow");//电压过低
		allMessageType.add("Fault");//故障提醒
		allMessageType.add("Activities");//活动开展
		allMessageType.add("Active");//新功能开通
		allMessageType.add("Rain");//洗车指数
		allMessageType.add("Weather");
		allMessageType.add("Cost");//费用
		allMessageType.add("CostWeekly");//周摘要
		allMessageType.add("device");
	}

	/**
	 * Picks the list icon for a message. The type selects a group. For most groups, pop_type "1"
	 * gives the shared unnormal icon, while "0", any other value or null keeps the group's own
	 * icon. Types not in the table, including null, reach the final else and get the active icon.
	 * Example: "FenceOUT" with pop_type "1" matches index 7 and yields unnormal; with pop_type "2"
	 * it yields weilan.
	 */
	public static Drawable getBgFromType(String type, String pop_type,
			String is_read, Context mContext) {

		// The table entry is the receiver of equals, so a null type matches nothing instead of
		// throwing.
		if (allMessageType.get(0).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_pengzhuang);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_pengzhuang);
			}
		} else if (allMessageType.get(1).equals(type)) {

			// OnOff looks at is_read, not pop_type, so it never shows the unnormal icon; "1"
			// selects the _1 variant.
			if ("0".equals(is_read)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_carstart);
			}else if("1".equals(is_read)){
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_carstart_1);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_carstart);
			}
		} else if (allMessageType.get(2).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_moving);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_moving);
			}
		} else if (allMessageType.get(3).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_travelreport);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_travelreport);
			}
		} else if (allMessageType.get(4).equals(type)) {
			// Stop follows the same is_read rule as OnOff, with its own _1 variant for "1".
			if ("0".equals(is_read)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_stop);
			}else if ("1".equals(is_read)){
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_stop_1);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_stop);
			}
		} else if (allMessageType.get(5).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_weizhang);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_weizhang);
			}
		} else if (allMessageType.get(6).equals(type)
				|| allMessageType.get(7).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_weilan);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_weilan);
			}
		} else if (allMessageType.get(8).equals(type)
				|| allMessageType.get(9).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_roadstate);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_roadstate);
			}

		} else if (allMessageType.get(10).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_active);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_active);
			}
		} else if (allMessageType.get(11).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_travelremind);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_travelremind);
			}
		} else if (allMessageType.get(12).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_batterylow);
			}else if ("1".equals(pop_type)){
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);

			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_batterylow);
			}

		} else if (allMessageType.get(13).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_fault);
			}else if ("1".equals(pop_type)){
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_fault);
			}
		} else if (allMessageType.get(14).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_activitys);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(R.drawable.mainpage_messagetype_icon_activitys);
			}
		} else if (allMessageType.get(15).equals(type)) {
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_active);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_active);
			}
		} else if(allMessageType.get(16).equals(type)){
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_rain);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_rain);
			}
		}else if(allMessageType.get(17).equals(type)){
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_travelremindt);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_travelremindt);
			}

		}else if(allMessageType.get(18).equals(type) || allMessageType.get(19).equals(type)){
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_cost);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_cost);
			}
		}else if(allMessageType.get(20).equals(type) ){
			if ("0".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_exception);
			} else if ("1".equals(pop_type)) {
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_unnormal);
			}else{
				return mContext.getResources().getDrawable(
						R.drawable.mainpage_messagetype_icon_exception);
			}
		}
		else {
			return mContext.getResources().getDrawable(
					R.drawable.mainpage_messagetype_icon_active);
		}

	}

	/**
	 * Creates a new detail fragment on each call, matching string literals rather than table
	 * positions, so it is unaffected by allMessageType's order. It returns null for TravelRemind,
	 * Weather, GasLow, device, any unknown type and null, so callers get no fragment for those.
	 */
	public static BasicFragment getDetailFragmentForType(String type) {

		if ("AbnormalMovement".equals(type))
			return new AbnormalMovementFragment();
		if ("BatteryLow".equals(type))
			return new BatteryLowFragment();
		if ("Activities".equals(type))
			return new ActivitiesFragment();
		if ("OnOff".equals(type))
			return new OnOffFragment();
		if ("Stop".equals(type)) {
			return new StopFragment();
		}

		// Both fence directions open the same FenceINFragment.
		if ("FenceIN".equals(type) || "FenceOUT".equals(type)) {
			return new FenceINFragment();
		}

		if ("Fault".equals(type)) {
			return new FaultFragment();
		}

		if ("ViolateRegulationsExpired".equals(type)) {
			return new ViolateRegulationsExpiredFragment();
		}

		if("Roadstatus_h2c".equals(type)){
			return new Roadstatus_h2cFragment();
		}

		if("Roadstatus_c2h".equals(type)){
			return new Roadstatus_c2hFragment();
		}


		// This explicit null gives the same result as falling through to the final return.
		if ("TravelRemind".equals(type)) {
			return null;
		}

		if ("Rain".equals(type)) {
			return new RainFragment();
		}

		if ("Active".equals(type)) {
			return new ActiveFragment();
		}
		if ("TripReport".equals(type)) {
			return new TripReportFrament();
		}
		if ("Moving".equals(type)) {
			return new MovingFragment();
		}
		if ("Weather".equals(type)) {
			return null;
		}
		if("Cost".equals(type)) return new ConsumeDetailFragment();

		if("CostWeekly".equals(type)) return new ConsumeCostWeekDetailFragment();
		return null;
	}

	/**
	 * Returns null for every type, fragment and item passed in.
	 */
	public static View getDetailViewForType(String type,
			ContentFragment contentFragment, GetMessageListResponse.List item) {
		
		if ("OnOff".equals(type)) {
		}

		return null;
	}

	/**
	 * Returns a fixed title for AbnormalMovement, OnOff, ViolateRegulationsExpired,
	 * FenceIN/FenceOUT, Roadstatus_h2c/c2h, BatteryLow, Fault and Rain, and null for any other
	 * type.
	 */
	public static String getExpleainTitleForType(String type) {
		if (MessageTool.allMessageType.get(0).equals(type)) {
			return "碰撞提醒";
		}else if (MessageTool.allMessageType.get(1).equals(type)){
			return "点火提醒";
		}else if (MessageTool.allMessageType.get(5).equals(type)){
			return "违章提醒";
		}else if (MessageTool.allMessageType.get(6).equals(type) || MessageTool.allMessageType.get(7).equals(type)){
			return "电子围栏提醒";
		}else if (MessageTool.allMessageType.get(8).equals(type) || MessageTool.allMessageType.get(9).equals(type)){
			return "路况提醒";
		}else if (MessageTool.allMessageType.get(12).equals(type)){
			return "电压过低";
		}else if (MessageTool.allMessageType.get(13).equals(type)){
			return "故障提醒";
		}else if (MessageTool.allMessageType.get(16).equals(type)){
			return "洗车指数";
		}
		return null;
	}

	/**
	 * Returns a string resource id for the same eight groups as the title lookup, and 0 for other
	 * types.
	 */
	public static int getExpleainTipsterForType(String type) {
		if (MessageTool.allMessageType.get(0).equals(type)) {
			return R.string.msgdetail_explain_pengzhuang;
		}else if (MessageTool.allMessageType.get(1).equals(type)){
			return R.string.msgdetail_explain_carstart;
		}else if (MessageTool.allMessageType.get(5).equals(type)){
			return R.string.msgdetail_explain_weizhang;
		}else if (MessageTool.allMessageType.get(6).equals(type) || MessageTool.allMessageType.get(7).equals(type)){
			return R.string.msgdetail_explain_fenceinout;
		}else if (MessageTool.allMessageType.get(8).equals(type) || MessageTool.allMessageType.get(9).equals(type)){
			return R.string.msgdetail_explain_lukuang;
		}else if (MessageTool.allMessageType.get(12).equals(type)){
			return R.string.msgdetail_explain_baterylow;
		}else if (MessageTool.allMessageType.get(13).equals(type)){
			return R.string.msgdetail_explain_fault;
		}else if (MessageTool.allMessageType.get(16).equals(type)){
			return R.string.msgdetail_explain_rain;
		}
		return 0;
	}
	/**
	 * Returns a drawable resource id for the same eight groups, and 0 otherwise. BatteryLow maps
	 * to the baterylow2 image.
	 */
	public static int getExpleainImageterForType(String type) {
		if (MessageTool.allMessageType.get(0).equals(type)) {
			return R.drawable.msgdetail_shuoming_pengzhuang;
		}else if (MessageTool.allMessageType.get(1).equals(type)){
			return R.drawable.msgdetail_shuoming_carstart;
		}else if (MessageTool.allMessageType.get(5).equals(type)){
			return R.drawable.msgdetail_shuoming_weizhang;
		}else if (MessageTool.allMessageType.get(6).equals(type) || MessageTool.allMessageType.get(7).equals(type)){
			return R.drawable.msgdetail_shuoming_weilan;
		}else if (MessageTool.allMessageType.get(8).equals(type) || MessageTool.allMessageType.get(9).equals(type)){
			return R.drawable.msgdetail_shuoming_lukuang;
		}else if (MessageTool.allMessageType.get(12).equals(type)){
			return R.drawable.msgdetail_shuoming_baterylow2;
		}else if (MessageTool.allMessageType.get(13).equals(type)){
			return R.drawable.msgdetail_shuoming_fault;
		}else if (MessageTool.allMessageType.get(16).equals(type)){
			return R.drawable.msgdetail_shuoming_rain;
		}
		return 0;
	}
}
