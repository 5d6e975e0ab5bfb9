/*
 * Seven private texts describing one tyre, all empty until set. Each setter replaces only its own
 * field, so a reading that sets some fields leaves the rest from earlier readings. TireInfo
 * creates four of these, one per wheel, and keeps them for the life of the process.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothobd.model;

/** One tyre's sensor reading, as texts built by BluetoothOBDParser. */
public class TireModel {
	private String sensorConnection = "";
	private String sensorFault = "";
	private String sensorPower = "";
	private String temperatureWarning = "";
	private String pressureWarning = "";
	private String tireTemperature = "";
	private String tirePressure = "";

	public void setSensorConnection(String sensorConnection) {
		this.sensorConnection = sensorConnection;
	}

	public void setSensorFault(String sensorFault) {
		this.sensorFault = sensorFault;
	}

	public void setSensorPower(String sensorPower) {
		this.sensorPower = sensorPower;
	}

	public void setTemperatureWarning(String temperatureWarning) {
		this.temperatureWarning = temperatureWarning;
	}

	public void setPressureWarning(String pressureWarning) {
		this.pressureWarning = pressureWarning;
	}

	public void setTireTemperature(String tireTemperature) {
		this.tireTemperature = tireTemperature;
	}

	public void setTirePressure(String tirePressure) {
		this.tirePressure = tirePressure;
	}
}
