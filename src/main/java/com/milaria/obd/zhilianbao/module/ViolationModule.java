/*
 * Keeps one lazily created shared instance with the car-list response and the selected plate
 * entry; both stay null until a caller assigns them.
 */
package com.milaria.obd.zhilianbao.module;

import com.lanvevik.service.response.ListCarResponse;

public class ViolationModule {
	public static ViolationModule instance;
	
	public ListCarResponse mListCarResponse;
	/** 车牌列表条目*/
	public ListCarResponse.CarList myCar;

	private ViolationModule() {

	}

	public static ViolationModule getInstance() {
		if (instance == null) {
			instance = new ViolationModule();
		}
		return instance;
	}

}
