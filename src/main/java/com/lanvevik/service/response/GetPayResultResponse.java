/*
 * order starts as an empty Order whose orderStatus is null, so compare with "2".equals(...) rather
 * than calling equals on the status itself.
 */
package com.lanvevik.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * State of a payment order: orderStatus "1" unpaid, "2" paid.
 */
public class GetPayResultResponse extends ServiceResponse {
	private String returnCode = "";
	private Order order = new Order();

	public String getReturnCode() {
		return returnCode;
	}

	public Order getOrder() {
		return order;
	}

	public static class Order {
		private String orderStatus;

		public String getOrderStatus() {
			return orderStatus;
		}
	}
}
