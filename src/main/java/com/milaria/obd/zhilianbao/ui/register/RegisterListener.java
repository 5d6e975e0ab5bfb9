/*
 * Shared store for the registration wizard: steps write the values they collect through the
 * setters, and later steps read them through the matching getters. The getter paired with
 * setObdVin is getIbdVin, and the one paired with setUserId is getUserId_2.
 */
package com.milaria.obd.zhilianbao.ui.register;

public interface RegisterListener {
	public void setObdVin(String str);// 设置obd vin码

	public String getIbdVin();// 获取obd vin码

	public void setCarPaiZhao(String str);// 设置车牌照

	public String getCarPaiZhao();// 获取车牌照

	public void setCarVin(String str);// 设置车vin码

	public String getCarVin();// 获取车的vin码

	public void setEngineCode(String str);// 设置车发动机号

	public String getEngineCode();// 获取车发动机号

	public void setPhoneNumber(String pNumber);// 设置手机号

	public String getPhoneNumber();// 获取手机号

	public void setPassWord(String pass);// 设置密码

	public String getPassWord();// 获取密码

	public void setObdId(String id);// 设置obdid

	public String getObdId();// 获取obdid

	public void setUserId(String id);// 设置用户id

	public String getUserId_2();// 获取用户id

	public void setToken(String id);// 设置token

	/**
	 * In RegisterActivity, getToken and getCarId can return values from the login response instead
	 * of what the setters stored.
	 */
	public String getToken();// 获取token

	public void setCarId(String id);// 设置carid

	public String getCarId();// 获取carid

	public void setPeopleInfoCode(String code);

	public String getPeopleInfoCode();


	public void setPeopleInfoBeginDate(String date);

	public String getPeopleInfoBeginDate();

	public void setPeopleInfoDateLong(String dateLong);

	public String getPeopleInfoDateLong();
}
