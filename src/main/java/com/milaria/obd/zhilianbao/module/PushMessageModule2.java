/*
 * Keeps one lazily created shared instance holding a single push message response and, like
 * PushMessageModule, maps message names to icon drawables through its own static table.
 * getInstance() fills that table when it first creates the instance. The icon lookup takes a
 * PushMessagesResponse.ListMessage, the list item type of the other response class, not of the
 * response held here.
 */
package com.milaria.obd.zhilianbao.module;

import android.text.TextUtils;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.PushMessageResponse;
import com.lanvevik.service.response.PushMessagesResponse;

import java.util.HashMap;

public class PushMessageModule2 {
	public static PushMessageModule2 instance;
	
	public PushMessageResponse pushMessagesResponse = new PushMessageResponse();
	
	private PushMessageModule2() {

	}

	public static PushMessageModule2 getInstance() {
		if (instance == null) {
			instance = new PushMessageModule2();
			// Builds this class's own table, separate from PushMessageModule's map.
			initMap();
		}

		return instance;
	}
	
	public int getPushMessageIcon(PushMessagesResponse.ListMessage listMessage){
		// Null or empty names, and names missing from the table (for example "FenceOut" instead of
		// "FenceOUT"), yield msgicon_default.
		if(!TextUtils.isEmpty(listMessage.messageName) && messgeIconMap != null && messgeIconMap.containsKey(listMessage.messageName)){
			return messgeIconMap.get(listMessage.messageName);
		}else {
			return R.drawable.msgicon_default;
		}
	}
	
	private static HashMap<String, Integer> messgeIconMap;
	private static void initMap(){
		messgeIconMap = new HashMap<String, Integer>();
		messgeIconMap.put("AbnormalMovement", R.drawable.msgicon_abnormalmovement);
		messgeIconMap.put("BatteryLow", R.drawable.msgicon_batterylow);
		messgeIconMap.put("Door On", R.drawable.msgicon_dooron);
		messgeIconMap.put("Fog", R.drawable.msgicon_fog);
		messgeIconMap.put("GasLow", R.drawable.msgicon_gaslow);
		messgeIconMap.put("Lamp On", R.drawable.msgicon_lampon);
		messgeIconMap.put("Rain", R.drawable.msgicon_rain);
		messgeIconMap.put("Skid", R.drawable.msgicon_skid);
		messgeIconMap.put("Speed", R.drawable.msgicon_speed);
		messgeIconMap.put("Speeding", R.drawable.msgicon_speeding);
		messgeIconMap.put("Trunk On", R.drawable.msgicon_trunkon);
		messgeIconMap.put("ViolateRegulations", R.drawable.msgicon_violateregulations);
		// Expired violations reuse the ordinary violation icon.
		messgeIconMap.put("ViolateRegulationsExpired", R.drawable.msgicon_violateregulations);
		messgeIconMap.put("WaterAberrant", R.drawable.msgicon_wateraberrant);
		messgeIconMap.put("FenceOUT", R.drawable.notice_fenceout);
		messgeIconMap.put("FenceIN", R.drawable.notice_fencein);
	}
}
