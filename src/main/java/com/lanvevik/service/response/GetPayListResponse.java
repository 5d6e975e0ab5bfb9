/*
 * Private fields with getters. returnCode defaults to empty, but list has no initializer, so
 * getList returns null when the reply lacks it. Every ListBean field is likewise null when absent,
 * amount and orderTime included.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.List;

/**
 * Payment history; payType "1" Alipay, "2" WeChat.
 */
public class GetPayListResponse extends ServiceResponse {
	private String returnCode = "";
	private List<ListBean> list;

	public String getReturnCode() {
		return returnCode;
	}

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String orderNumber;
		private String effectYear;
		private String amount;
		private String payType;
		private String orderTime;

		public String getOrderNumber() {
			return orderNumber;
		}

		public String getEffectYear() {
			return effectYear;
		}

		public String getAmount() {
			return amount;
		}

		public String getPayType() {
			return payType;
		}

		public String getOrderTime() {
			return orderTime;
		}
	}
}
