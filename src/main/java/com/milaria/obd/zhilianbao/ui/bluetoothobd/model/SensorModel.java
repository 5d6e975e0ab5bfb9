/*
 * Holds three per-axis texts that start empty; each setter replaces one axis only, so a partial
 * update keeps the older values of the others.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

/** One acceleration sample from the device's motion sensor, per axis in g. */
public class SensorModel {
	private String accelerationX = "";
	private String accelerationY = "";
	private String accelerationZ = "";

	public void setAccelerationX(String accelerationX) {
		this.accelerationX = accelerationX;
	}

	public void setAccelerationY(String accelerationY) {
		this.accelerationY = accelerationY;
	}

	public void setAccelerationZ(String accelerationZ) {
		this.accelerationZ = accelerationZ;
	}
}
