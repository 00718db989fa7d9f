package pay;

import android.app.Activity;

import app.pay.UnionPayController;

/**
 * Landscape UnionPay amount picker: the Alipay one on UnionPay's channel "5".
 */
public class LandAsyncPayView extends LandscapePaymentView {

	public LandAsyncPayView(Activity activity) {
		// Same layout and channel "5" as the portrait UnionPay picker.
		super(activity, "lj_payment_union", "5");
	}

	@Override
	protected void startPay(String funds) {
		UnionPayController.getInstance().startPay(activity, funds);
	}
}
