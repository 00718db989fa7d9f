package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay client SDK's UPPayAssistEx, which can't be had here: it starts the
 * given pay activity for a result with the order's tn, as the real SDK does; the result comes back
 * to the calling activity's onActivityResult.
 */
public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
