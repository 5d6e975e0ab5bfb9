/*
 * Holds a login reply: a token, msg, returnCode and errorMsg beside five nested objects for the
 * user, an index message, security settings, system information and the car. Each nested object is
 * created with the response and each String field starts empty, so reading sys.version or
 * user.iviId yields "" rather than null until assigned. The nested types are inner classes, so the
 * newX methods supply instances tied to this response; the objects they return are not stored in
 * the fields.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class LoginResponse extends ServiceResponse {
	public String msg = "";
	public User user = new User();
	public IndexMessage indexMessage = new IndexMessage();
	public Security security = new Security();
	public Sys sys = new Sys();
	/**
	 * Starts as an empty string, so a check for a usable token has to test isEmpty and not only
	 * null.
	 */
	public String token = "";
	public String returnCode = "";
	public Car car = new Car();
	public String errorMsg = "";

	public User newUser() {
		return new User();
	}

	public IndexMessage newIndexMessage() {
		return new IndexMessage();
	}

	public Security newSecurity() {
		return new Security();
	}

	public Sys newSys() {
		return new Sys();
	}

	public Car newCar() {
		return new Car();
	}

	/**
	 * Besides the fields of the User in GetUserMessageResponse, this User adds iviId, sex,
	 * expireStatus and versionNum; the two are distinct inner types and cannot be assigned to each
	 * other.
	 */
	public class User extends ServiceResponse {
		public String driverEffectiveYear = "";
		public String driverEffectiveDate = "";
		public String userStatus = "";
		public String driverNum = "";
		public String userId = "";
		public String nickName = "";
		public String bindStatus = "";
		public String level = "";
		public String emergencyContact = "";
		public String emergencyContactPhone = "";
		public String headPic = "";
		public String obdId = "";
		public String iviId = "";
		public String activatDate = "";
		public String timeoutActivatDate = "";
		public String areaCode = "";
		public String achievement = "";
		public String phone = "";
		public String sex = "";
		public String expireStatus = "";
		public String versionNum = "";

	}

	public class IndexMessage extends ServiceResponse {
		public String lat = "";
		public String lng = "";
		public String updateTime = "";
		public String address = "";
		public String drivingRatings = "";
		public String level = "";
		public String mileage = "";
		public String avgspeed = "";
		public String locus_alltime = "";
	}

	public class Security extends ServiceResponse {
		public String fenceIsOpen = "";
		public String latitude = "";
		public String longitude = "";
		public String range = "";
	}

	/**
	 * Has no counterpart in GetUserMessageResponse; its four strings, such as version and
	 * updateUrl, also default to empty.
	 */
	public class Sys extends ServiceResponse {
		public String version = "";
		public String about = "";
		public String versionExplain = "";
		public String updateUrl = "";
	}

	/**
	 * Same fields as the Car in GetUserMessageResponse plus XS, which also starts empty; the two
	 * Car types are distinct and not interchangeable.
	 */
	public class Car extends ServiceResponse {
		public String city = "";
		public String plateNum = "";
		public String latitude = "";
		public String longitude = "";
		public String cName = "";
		public String cityCode = "";
		public String vinCode = "";
		public String categoryId = "";
		public String carPic = "";
		public String engineNo = "";
		public String carId = "";

		public String CX = "";
		public String PL = "";
		public String CJ = "";
		public String PP = "";
		public String NK = "";
		public String MC = "";
		public String XS = "";
	}

}
