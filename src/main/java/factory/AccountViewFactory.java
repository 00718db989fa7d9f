/*
 * Turns an account action name into a view, choosing the portrait or non-portrait class for each
 * screen. The orientation is read again from SdkState's game info on every call. "account_view",
 * "change_bind_phone" and "bind_phone" select their screens, and any other action, including null,
 * gets the change-password screen. The last view built is kept in a field and returned.
 */
package factory;

import android.app.Activity;
import android.view.View;

import app.account.BindPhoneView;
import app.account.BindPhoneView2;
import app.account.ChangeBindPhonePage;
import app.account.ChangeBindPhoneView;
import app.account.ChangePasswordAltPage;
import app.account.ChangePasswordPage;
import app.account.UserCenterPanel;
import app.account.UserCenterView;
import app.pay.manager.SdkState;

public class AccountViewFactory {
	
	private  View view; 
	private int orientation = 0;
	private Activity activity;
	
	
	public AccountViewFactory(Activity activity) {
		super();
		this.activity = activity;
	}

	public View createView(String action) {
		// Any orientation value other than ORIENTATION_PORTRAIT takes the second branch.
		if(this.getOrientation() == SdkState.ORIENTATION_PORTRAIT){
			if("account_view".equals(action)){
				view = new UserCenterPanel(activity).getView();
			}else if("change_bind_phone".equals(action)){
				view = new ChangeBindPhonePage(activity).getView();
			}else if("bind_phone".equals(action)){
				view = new BindPhoneView2(activity).getView();
			}
			else{
				// Unknown or null actions fall through to the change-password page.
				view = new ChangePasswordAltPage(activity).getView();
			}
		}else{
			if("account_view".equals(action)){
				view = new UserCenterView(activity).getView();
			}else if("change_bind_phone".equals(action)){
				view = new ChangeBindPhoneView(activity).getView();
			}else if("bind_phone".equals(action)){
				view = new BindPhoneView(activity).getView();
			}
			else{
				view = new ChangePasswordPage(activity).getView();
			}
		
		}
		
		return view;
	
	}
	
	public int getOrientation() {
		// The orientation is read fresh on every call, so a change in game info affects the next
		// view built.
		orientation = SdkState.getInstance().getGameInfo().getGameOritation();
		return orientation;
	}
}
