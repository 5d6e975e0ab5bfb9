/*
 * The coordinates are boxed Doubles, so "not set" (null) stays distinct from 0.0, which is a real
 * coordinate.
 */
package com.milaria.obd.zhilianbao.io.model;

/**
 * A map position (Baidu coordinates). Empty until both latitude and longitude are set.
 */
public class PositionPoint {
	private Double latitude;
	private Double longitude;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public boolean isEmpty() {
		// Either value missing counts as empty: latitude 0.0 with a null longitude is empty, while
		// 0.0 and 0.0 is not.
		return latitude == null || longitude == null;
	}
}
