/*
 * Keeps one lazily created shared instance holding the push messages response, and maps a
 * message's name to the drawable used as its icon. getInstance() builds the static name-to-icon
 * table the first time it creates the instance, so getPushMessageIcon() works on any instance
 * obtained through it. Names with no table entry fall back to a default icon.
 */
package com.milaria.obd.zhilianbao.module;

import android.text.TextUtils;

import com.milaria.obd.zhilianbao.R;
import com.lanvevik.service.response.PushMessagesResponse;

import java.util.HashMap;

public class PushMessageModule {
	public static PushMessageModule instance;
	
	public PushMessagesResponse pushMessagesResponse = new PushMessagesResponse();
	
	private PushMessageModule() {

	}

	public static PushMessageModule getInstance() {
		if (instance == null) {
			instance = new PushMessageModule();
			// Runs only when the instance is first created, so the table is built once.
			initMap();
		}

		return instance;
	}
	
	/**
	 * The lookup is exact and case-sensitive: "Door On" matches, but "door on" or "DoorOn" gets
	 * msgicon_default, as do null or empty names.
	 */
	public int getPushMessageIcon(PushMessagesResponse.ListMessage listMessage){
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
		messgeIconMap.put("ViolateRegulationsExpired", R.drawable.msgicon_violateregulations);
		messgeIconMap.put("WaterAberrant", R.drawable.msgicon_wateraberrant);
		messgeIconMap.put("FenceOUT", R.drawable.notice_fenceout);
		messgeIconMap.put("FenceIN", R.drawable.notice_fencein);
	}
}
