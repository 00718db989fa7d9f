/*
 * Maps payment action names to views: "main_view", "alipay_view", "unionpay_view" and "card_view",
 * each with a portrait class and another for every other orientation. The orientation is re-read
 * from SdkState's game info on each call. An unmatched action assigns nothing, so the field still
 * holds the view from the previous call, or null on the first.
 */
package factory;

import android.app.Activity;
import android.view.View;

import pay.AsyncPayView;
import pay.CardChargeLandPage;
import pay.CardChargePage;
import pay.LandAsyncPayView;
import pay.LandscapePaymentView;
import pay.PayView;
import pay.PayView2;
import pay.PaymentView;
import app.pay.manager.SdkState;

public class PayViewFactory {
	
	private  View view; 
	private int orientation = 0;
	private Activity activity;
	
	public PayViewFactory(Activity activity) {
		super();
		this.activity = activity;
	}
	
	public View createView(String action) {
		// Only ORIENTATION_PORTRAIT selects the first set of classes.
		if(this.getOrientation() == SdkState.ORIENTATION_PORTRAIT){
			if("main_view".equals(action)){			
					view = new PayView2(activity).getView();	
			}else if("alipay_view".equals(action)){
					view = new PaymentView(activity).getView();	
			}else if("unionpay_view".equals(action)){
					view = new AsyncPayView(activity).getView();	
			}else if("card_view".equals(action)){
					view = new CardChargePage(activity).getView();	
			}
		}else{
			if("main_view".equals(action)){
				view = new PayView(activity).getView();	
			}else if("alipay_view".equals(action)){
				view = new LandscapePaymentView(activity).getView();	
			}else if("unionpay_view".equals(action)){
				view = new LandAsyncPayView(activity).getView();	
			}else if("card_view".equals(action)){
				view = new CardChargeLandPage(activity).getView();	
			}
		}
		
		// For an unknown action this returns the previously created view unchanged, or null if
		// none has been created yet.
		return view;
	
	}
	
	public int getOrientation() {
		orientation = SdkState.getInstance().getGameInfo().getGameOritation();
		return orientation;
	}

}
