package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the Alipay client SDK's PayTask, which can't be had here. It is a billing stand-in:
 * pay() answers that the user did not pay (6001) unless a test's own call to setPaid(true) says
 * otherwise, and an empty order string fails (4000). The answer has the Alipay result format,
 * resultStatus={...};memo={...};result={...}.
 */
public class PayTask {

	private static boolean paid = false;

	/**
	 * Ignored here; the real PayTask shows its pay screen over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Only a test's own call may set the answer to paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Blocks like the real call, so callers run it off the main thread. */
	public String pay(String orderInfo) {
		if (TextUtils.isEmpty(orderInfo)) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
