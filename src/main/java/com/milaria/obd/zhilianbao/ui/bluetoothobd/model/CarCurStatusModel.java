/*
 * Each group of readings lives in one static object created when the class loads, so every writer
 * and reader shares the same instance. The fields are public strings overwritten in place, so a
 * screen that keeps a reference sees later updates without fetching it again. No locking is done
 * around reads or writes.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

/**
 * The car's current state as last reported over Bluetooth (frame 0x11), filled by
 * BluetoothOBDParser and read by the Bluetooth tool and device screens. The getters never return
 * null and every text starts empty.
 */
public class CarCurStatusModel {

	/** Battery voltage in volts, as text; empty until reported. */
	public static String powerPressure = "";

	/**
	 * These holders are final and created once, so each getter returns the same non-null object
	 * for the life of the process.
	 */
	private static final RunningInfo RUNNING_INFO = new RunningInfo();
	private static final PIDPartInfo PID_PART_INFO = new PIDPartInfo();
	private static final GPSInfo GPS_INFO = new GPSInfo();
	private static final DeviceInfo DEVICE_INFO = new DeviceInfo();
	private static final TireInfo TIRE_INFO = new TireInfo();

	public static RunningInfo getRunningInfo() {
		return RUNNING_INFO;
	}

	public static PIDPartInfo getPidPartInfo() {
		return PID_PART_INFO;
	}

	public static GPSInfo getGPSInfo() {
		return GPS_INFO;
	}

	public static DeviceInfo getDeviceInfo() {
		return DEVICE_INFO;
	}

	public static TireInfo getTireInfo() {
		return TIRE_INFO;
	}

	/** Attributes 0x1104/0x1105. */
	public static class RunningInfo {
		/**
		 * Stored as text exactly as the parser sets it; no number checks are made here.
		 */
		public String speed = "";
		public String engineSpeed = "";
		public String fuelComsumption = "";
		public String mileage = "";
	}

	/** Attribute 0x1106. */
	public static class PIDPartInfo {
		public String airInPosition = "";
		public String pipeInPressure = "";
		public String waterTemperature = "";
		public String airInTemperature = "";
	}

	/** Attributes 0x1102/0x1103. */
	public static class GPSInfo {
		public String located = "";
		public String longitude = "";
		public String longitudeFlag = "";
		public String latitude = "";
		public String latitudeFlag = "";
		public String gpsTime = "";
	}

	/** Attribute 0x1101: "A"/"V" for the 2G link and its strength in dB. */
	public static class DeviceInfo {
		public String connection2G = "";
		public String connection2GIntensity = "";
	}

	/** Attribute 0x1108: monitor state and the four tyres. */
	public static class TireInfo {
		public String monitorState = "";
		/**
		 * Each tyre gets its own TireModel when TireInfo is built, so these four fields start
		 * non-null.
		 */
		public TireModel left1Tire = new TireModel();
		public TireModel left2Tire = new TireModel();
		public TireModel right1Tire = new TireModel();
		public TireModel right2Tire = new TireModel();
	}
}
