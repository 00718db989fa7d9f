package pay;

import android.app.Activity;

import app.pay.UnionPayController;

/**
 * Portrait UnionPay amount picker: the Alipay one on UnionPay's channel "5".
 */
public class AsyncPayView extends PaymentView {

	public AsyncPayView(Activity activity) {
		// Uses the layout lj_payment_union with channel "5".
		super(activity, "lj_payment_union", "5");
	}

	@Override
	protected void startPay(String funds) {
		UnionPayController.getInstance().startPay(activity, funds);
	}
}
