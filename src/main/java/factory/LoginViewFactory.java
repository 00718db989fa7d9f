/*
 * Maps login-flow action names ("login_view", "register_view", "forgetpwd_view", "changepwd_view")
 * to views, with separate classes for portrait and other orientations. The orientation comes from
 * SdkState's game info on every call. Any unmatched action, null included, yields WebLoginPage in
 * both orientations. The created view is stored in a field and returned.
 */
package factory;

import android.app.Activity;
import android.view.View;

import app.login.ChangePasswordPage;
import app.login.ChangePasswordPageAlt;
import app.login.ForgetPasswordPage;
import app.login.ForgetPasswordPageAlt;
import app.login.LandscapeLoginPage;
import app.login.LoginPage;
import app.login.RegisterPage;
import app.login.RegisterView;
import app.login.WebLoginPage;
import app.pay.manager.SdkState;

public class LoginViewFactory {
	
	private  View view; 
	private int orientation = 0;
	private Activity activity;
	
	public LoginViewFactory(Activity activity) {
		super();
		this.activity = activity;
	}

	public View createView(String action) {
		if(this.getOrientation() == SdkState.ORIENTATION_PORTRAIT){
			if("login_view".equals(action)){
				view = new LoginPage(activity).getView();
			}else if("register_view".equals(action)){
				view = new RegisterView(activity).getView();					
			}else if("forgetpwd_view".equals(action)){
				view = new ForgetPasswordPageAlt(activity).getView();	
			}else if("changepwd_view".equals(action)){
				view = new ChangePasswordPageAlt(activity).getView();	
			}
			else{
				// In portrait, unmatched actions open the web login page.
				view = new WebLoginPage(activity).getView();	
			}
		}else{
			if("login_view".equals(action)){
				view = new LandscapeLoginPage(activity).getView();
			}else if("register_view".equals(action)){
				view = new RegisterPage(activity).getView();					
			}else if("forgetpwd_view".equals(action)){
				view = new ForgetPasswordPage(activity).getView();	
			}else if("changepwd_view".equals(action)){
				view = new ChangePasswordPage(activity).getView();	
			}else{
				// The non-portrait fallback is also WebLoginPage, so unmatched actions behave the
				// same in both orientations.
				view = new WebLoginPage(activity).getView();
				
			}
		}
		
		return view;
	
	}
	
	public int getOrientation() {
		// The value is read again on each createView, so orientation is never cached between
		// calls.
		orientation = SdkState.getInstance().getGameInfo().getGameOritation();
		return orientation;
	}

}
