/*
 * Picks a bind-phone screen from the login package by orientation alone: portrait gets
 * ChangeBindPhoneView and any other orientation gets BindPhoneView. The action argument is never
 * consulted, and the orientation is re-read from SdkState's game info on each call.
 */
package factory;

import android.app.Activity;
import android.view.View;

import app.login.BindPhoneView;
import app.login.ChangeBindPhoneView;
import app.pay.manager.SdkState;

public class BindPhoneViewFactory {
	
	
	private  View view; 
	private int orientation = 0;
	private Activity activity;
	
	public BindPhoneViewFactory(Activity activity) {
		super();
		this.activity = activity;
	}

	public View createView(String action) {
		// The action is ignored; only the orientation decides which class is built.
		if(this.getOrientation() == SdkState.ORIENTATION_PORTRAIT){
			view = new ChangeBindPhoneView(activity).getView();	
		}else{
			view = new BindPhoneView(activity).getView();	
			
		}
		
		return view;
		
	}
	
	public int getOrientation() {
		orientation = SdkState.getInstance().getGameInfo().getGameOritation();
		return orientation;
	}

}
