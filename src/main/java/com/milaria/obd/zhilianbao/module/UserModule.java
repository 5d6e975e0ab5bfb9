/*
 * Keeps one lazily created shared instance caching the logged-in user's login response, a version
 * number and a display name. syncResPonseFromGetUserMessageResponse() refreshes that cached
 * response field by field from a user-message response. As a side effect, it converts the user's
 * bind status code into HardwareModule's shared bindStatus, so the two singletons agree after a
 * sync.
 */
package com.milaria.obd.zhilianbao.module;

import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.response.GetUserMessageResponse;
import com.lanvevik.service.response.LoginResponse;

public class UserModule {
	public static UserModule instance;

	/**
	 * Empty until a caller stores the version.
	 */
	public String versionNum = "";
	
	public String ivoName = "擎感智能车脑";
	/** 用户LOGIN信息响应体 */
	public LoginResponse loginResponse = new LoginResponse();

	private UserModule() {

	}

	public static UserModule getInstance() {
		if (instance == null) {
			instance = new UserModule();
		}

		return instance;
	}

	/**
	 * Copies car, user, security and indexMessage fields one by one into the existing
	 * loginResponse objects instead of replacing loginResponse, so references to it held elsewhere
	 * see the new values; fields not listed keep their old values. Both responses and their four
	 * nested objects are dereferenced directly, so all must be non-null.
	 */
	public void syncResPonseFromGetUserMessageResponse(GetUserMessageResponse respone) {
		loginResponse.car.carId = respone.car.carId;
		loginResponse.car.carPic = respone.car.carPic;
		loginResponse.car.categoryId = respone.car.categoryId;
		loginResponse.car.city = respone.car.city;
		loginResponse.car.cityCode = respone.car.cityCode;
		loginResponse.car.cName = respone.car.cName;
		loginResponse.car.engineNo = respone.car.engineNo;
		loginResponse.car.latitude = respone.car.latitude;
		loginResponse.car.longitude = respone.car.longitude;
		loginResponse.car.plateNum = respone.car.plateNum;
		loginResponse.car.vinCode = respone.car.vinCode;
		loginResponse.car.MC = respone.car.MC;
		loginResponse.car.CJ = respone.car.CJ;
		loginResponse.car.CX = respone.car.CX;
		loginResponse.car.NK = respone.car.NK;
		loginResponse.car.PL = respone.car.PL;
		loginResponse.car.PP = respone.car.PP;

		loginResponse.user.achievement = respone.user.achievement;
		loginResponse.user.activatDate = respone.user.activatDate;
		loginResponse.user.areaCode = respone.user.areaCode;
		loginResponse.user.bindStatus = respone.user.bindStatus;
		// Maps the status code "0" to UNBIND, "1" to BINDING and "2" to BINDED; any other code,
		// such as "3", leaves HardwareModule's bindStatus as it was. Because equals is called on
		// the code, a null code throws NullPointerException.
		if (respone.user.bindStatus.equals("0")) {
			HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
		} else if (respone.user.bindStatus.equals("1")) {
			HardwareModule.getInstance().bindStatus = BindStatus.BINDING;
		} else if (respone.user.bindStatus.equals("2")) {
			HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
		}
		loginResponse.user.driverEffectiveDate = respone.user.driverEffectiveDate;
		loginResponse.user.driverEffectiveYear = respone.user.driverEffectiveYear;
		loginResponse.user.driverNum = respone.user.driverNum;
		loginResponse.user.emergencyContact = respone.user.emergencyContact;
		loginResponse.user.emergencyContactPhone = respone.user.emergencyContactPhone;
		loginResponse.user.headPic = respone.user.headPic;
		loginResponse.user.level = respone.user.level;
		loginResponse.user.nickName = respone.user.nickName;
		loginResponse.user.obdId = respone.user.obdId;
		loginResponse.user.phone = respone.user.phone;
		loginResponse.user.timeoutActivatDate = respone.user.timeoutActivatDate;
		loginResponse.user.userId = respone.user.userId;
		loginResponse.user.userStatus = respone.user.userStatus;

		// Fence switch, position and range are copied as they are.
		loginResponse.security.fenceIsOpen = respone.security.fenceIsOpen;
		loginResponse.security.latitude = respone.security.latitude;
		loginResponse.security.longitude = respone.security.longitude;
		loginResponse.security.range = respone.security.range;
		
		loginResponse.indexMessage.address = respone.indexMessage.address;
		loginResponse.indexMessage.avgspeed = respone.indexMessage.avgspeed;
		loginResponse.indexMessage.drivingRatings = respone.indexMessage.drivingRatings;
		loginResponse.indexMessage.lat = respone.indexMessage.lat;
		loginResponse.indexMessage.level = respone.indexMessage.level;
		loginResponse.indexMessage.lng = respone.indexMessage.lng;
		loginResponse.indexMessage.locus_alltime = respone.indexMessage.locus_alltime;
		loginResponse.indexMessage.mileage = respone.indexMessage.mileage;
		loginResponse.indexMessage.updateTime = respone.indexMessage.updateTime;
	}

}
