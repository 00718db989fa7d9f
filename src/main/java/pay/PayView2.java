/*
 * Portrait pay centre, a PayView built on lj_user_pay and lj_pay_sonview.
 */
package pay;

import android.app.Activity;

/**
 * 支付中心view, portrait.
 */
public class PayView2 extends PayView {

	public PayView2(Activity activity) {
		super(activity, "lj_user_pay", "lj_pay_sonview");
	}
}
