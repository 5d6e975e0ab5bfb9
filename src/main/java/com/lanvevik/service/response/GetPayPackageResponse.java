/*
 * Holds msg, returnCode and a SetBean behind getters and setters; SetBean is a static plain class
 * with three strings, not a ServiceResponse, and every field starts empty.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetPayPackageResponse extends ServiceResponse {

	private String msg = "";
	private SetBean set = new SetBean();
	
	private String returnCode = "";

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public SetBean getSet() {
		return set;
	}

	/**
	 * Stores the given reference as is, so passing null makes getSet return null.
	 */
	public void setSet(SetBean set) {
		this.set = set;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * Static, so it can be created without an enclosing GetPayPackageResponse.
	 */
	public static class SetBean {
		
		/** 额度*/
		private String setNumber = "";
		
		/** 套餐生效时间*/
		private String effectYear = "";
		
		/** 剩余金额*/
		private String amount = "";

		public String getSetNumber() {
			return setNumber;
		}

		public void setSetNumber(String setNumber) {
			this.setNumber = setNumber;
		}

		public String getEffectYear() {
			return effectYear;
		}

		public void setEffectYear(String effectYear) {
			this.effectYear = effectYear;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
		
	}

}
