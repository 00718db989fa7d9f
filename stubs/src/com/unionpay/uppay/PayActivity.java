package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the UnionPay payment screen, which can't be had here. It is a billing stand-in: it
 * finishes at once with "pay_result" = "cancel" (the user did not pay) unless a test's own call to
 * setPaid(true) says "success"; an order without a tn gives "fail".
 */
public class PayActivity extends Activity {

	private static boolean paid = false;

	/** Only a test's own call may set the answer to paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : paid ? "success" : "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
