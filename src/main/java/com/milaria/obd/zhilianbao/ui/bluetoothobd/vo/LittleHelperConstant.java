/*
 * Holds string keys for four toggle states and a settings preference name, all as public
 * constants.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.vo;

public class LittleHelperConstant {
	public static final String TOOGLE_STATE_SCREEN_ON = "screen_on";		
	public static final String TOOGLE_STATE_VOICE_SPEAKER = "voice_speaker";
	public static final String TOOGLE_STATE_PAIR = "to_pair";	
	public static final String TOOGLE_STATE_PUSH_DESTINATION = "push_destination";
	
	public static final String PREFERENCE_SETTING_NAME = "setting_prefence";
}
