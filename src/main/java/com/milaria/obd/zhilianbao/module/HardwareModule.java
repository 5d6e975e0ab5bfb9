/*
 * Keeps one lazily created shared instance with the device serial, cheji id and two bind states;
 * UserModule overwrites bindStatus when syncing user data.
 */
package com.milaria.obd.zhilianbao.module;

import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;

public class HardwareModule {
	public static HardwareModule instance;
	
	public String obdSN = "";
	public String chejiId = "";
	public BindStatus chejiBindStatus = BindStatus.UNBIND;
	public BindStatus bindStatus = BindStatus.UNBIND;

	private HardwareModule(){

	}

	public static HardwareModule getInstance(){
		if(instance == null){
			instance = new HardwareModule();
		}

		return instance;
	}
}
