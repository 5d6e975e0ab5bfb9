/*
 * Keeps one lazily created shared instance holding the car GPS response, which starts as a newly
 * constructed GetCarGpsResponse.
 */
package com.milaria.obd.zhilianbao.module;

import com.lanvevik.service.response.GetCarGpsResponse;

public class HomeModule {
	public static HomeModule instance;
	
	public GetCarGpsResponse getCarGpsResponse = new GetCarGpsResponse();

	private HomeModule() {

	}

	public static HomeModule getInstance() {
		if (instance == null) {
			instance = new HomeModule();
		}

		return instance;
	}
}
