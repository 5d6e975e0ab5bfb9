/*
 * Private fields behind getters. order starts as an empty OrderBean whose two fields are null, so
 * check isValid before passing payContent on. returnCode and msg default to empty strings.
 */
package com.lanvevik.service.response;

import android.text.TextUtils;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * A new payment order; payContent is the signed order string handed to the Alipay SDK.
 */
public class GetPayOrderResponse extends ServiceResponse {
	private String returnCode = "";
	private String msg = "";
	private OrderBean order = new OrderBean();

	public String getReturnCode() {
		return returnCode;
	}

	public String getMsg() {
		return msg;
	}

	public OrderBean getOrder() {
		return order;
	}

	public static class OrderBean {
		private String orderId;
		private String payContent;

		public String getOrderId() {
			return orderId;
		}

		public String getPayContent() {
			return payContent;
		}

		/** An order can be paid only with both its id and the pay content. */
		public boolean isValid() {
			// TextUtils.isEmpty treats null and "" alike, so an OrderBean filled with no data
			// returns false.
			return !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payContent);
		}
	}
}
