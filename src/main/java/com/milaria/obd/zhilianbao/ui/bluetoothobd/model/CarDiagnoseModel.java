/*
 * Two static holders for the self-check data, returned as the same objects on every call; their
 * texts start empty and their lists start empty, never null.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

import java.util.ArrayList;
import java.util.List;

/** Device self-check data (frame 0x13): satellites seen and motion sensor samples. */
public class CarDiagnoseModel {
	private static final GpsSatelliteInfo GPS_SATELLITE_INFO = new GpsSatelliteInfo();
	private static final SensorInfo SENSOR_INFO = new SensorInfo();

	public static GpsSatelliteInfo getGpsSatelliteInfo() {
		return GPS_SATELLITE_INFO;
	}

	public static SensorInfo getSensorInfo() {
		return SENSOR_INFO;
	}

	/** Attribute 0x1301. */
	public static class GpsSatelliteInfo {
		public String satelliteNum = "";
		/**
		 * A mutable ArrayList, so entries can be added in place without replacing the holder.
		 */
		public List<SatelliteModel> satellites = new ArrayList<SatelliteModel>();
	}

	/** Attribute 0x1302. */
	public static class SensorInfo {
		public String dataLen = "";
		/**
		 * Kept apart from dataLen, so its size and that text are not tied together here.
		 */
		public List<SensorModel> sensors = new ArrayList<SensorModel>();
	}
}
