/*
 * Serializable value holder used in two ways: as a key/value row for the readings list, and,
 * through getInstance, as one shared object. The shared object carries the connection flag and the
 * two panel-expanded flags read and written by the activity. Row instances leave those flags
 * false, and the shared instance leaves key and value null.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothtool.vo;

import java.io.Serializable;

public class DeviceBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private boolean isBluetoothState = false;
	private boolean isBluetoothSpreadBatteryViewState = false;
	private boolean isBluetoothSpreadDeviceDataViewState = false;
	
	/**
	 * The shared instance, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static DeviceBean mDeviceBean;
	
	public DeviceBean() {
	}
	/**
	 * Row constructor used for each reading in the list.
	 */
	public DeviceBean(String key,String value) {
		this.key=key;
		this.value=value;
	}
	/**
	 * Lazily creates the shared instance; all of its flags start false.
	 */
	public static DeviceBean getInstance(){
		if(mDeviceBean == null){
			mDeviceBean = new DeviceBean();
		}
		return mDeviceBean;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isBluetoothState() {
		return isBluetoothState;
	}
	public void setBluetoothState(boolean isBluetoothState) {
		this.isBluetoothState = isBluetoothState;
	}
	public boolean isBluetoothSpreadBatteryViewState() {
		return isBluetoothSpreadBatteryViewState;
	}
	public void setBluetoothSpreadBatteryViewState(
			boolean isBluetoothSpreadBatteryViewState) {
		this.isBluetoothSpreadBatteryViewState = isBluetoothSpreadBatteryViewState;
	}
	public boolean isBluetoothSpreadDeviceDataViewState() {
		return isBluetoothSpreadDeviceDataViewState;
	}
	public void setBluetoothSpreadDeviceDataViewState(
			boolean isBluetoothSpreadDeviceDataViewState) {
		this.isBluetoothSpreadDeviceDataViewState = isBluetoothSpreadDeviceDataViewState;
	}
	@Override
	public String toString() {
		return "DeviceBean [key=" + key + ", value=" + value + "]";
	}

}
