/*
 * Keeps one lazily created shared instance holding a JSONObject that starts empty and is shared by
 * all callers.
 */
package com.milaria.obd.zhilianbao.module;

import org.json.JSONObject;

public class TrackModule {
	public static TrackModule instance;

	public JSONObject obj = new JSONObject();

	private TrackModule() {

	}

	public static TrackModule getInstance() {
		if (instance == null) {
			instance = new TrackModule();
		}
		return instance;
	}
}
