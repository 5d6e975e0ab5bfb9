/*
 * Copies the fields of a map search PoiInfo into plain public fields so the place can be passed as
 * a Serializable Intent extra. When the source has no location, latitude and longitude stay 0.0.
 * The no-argument constructor leaves every field at its default. The fixed serialVersionUID keeps
 * stored or passed instances compatible.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class PoiInfoSerializable implements Serializable {

	public PoiInfoSerializable(PoiInfo pi) {
		super();
		this.address = pi.address;
		this.city = pi.city;
		this.hasCaterDetails = pi.hasCaterDetails;
		this.isPano = pi.isPano;
		if (pi.location != null) {
			this.latitude = pi.location.latitude;
			this.longitude = pi.location.longitude;
		}
		this.name = pi.name;
		this.phoneNum = pi.phoneNum;
		this.postCode = pi.postCode;
		this.type = pi.type;
		this.uid = pi.uid;
	}

	private static final long serialVersionUID = 5211128415918557352L;

	public PoiInfoSerializable() {
		super();
	}

	public String address;
	public String city;
	public boolean hasCaterDetails;
	public boolean isPano;
	public double latitude;
	public double longitude;
	public String name;
	public String phoneNum;
	public String postCode;
	public PoiInfo.POITYPE type;
	public String uid;

}
