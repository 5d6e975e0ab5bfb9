/*
 * Two private texts, empty until set; each setter overwrites its own field with the value given.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

/** One GPS satellite seen by the device: its id and signal-to-noise ratio. */
public class SatelliteModel {
	private String id = "";
	private String signalRatio = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setSignalRatio(String signalRatio) {
		this.signalRatio = signalRatio;
	}
}
