/*
 * Process-wide registry that holds at most one controller of each kind (login, pay, navigation,
 * bind-phone). Each getter creates its controller on the first call, bound to the activity passed
 * then. Later calls return the same controller and ignore the argument. Call the matching clear
 * method before a new activity needs its own controller.
 */
package app.nav;

import android.app.Activity;

public class ControllerRegistry {

	private static ControllerRegistry instance;

	private LoginController loginController;
	private PayController payController;
	private NavigationController navigationController;
	private BindPhoneController bindPhoneController;

	private ControllerRegistry() {
	}

	/**
	 * The instance is created lazily on the first call, and every later call returns it.
	 */
	public static ControllerRegistry getInstance() {
		if (instance == null) {
			synchronized (ControllerRegistry.class) {
				instance = new ControllerRegistry();
			}
		}
		return instance;
	}

	/**
	 * The activity matters only when the controller is created; once it exists, a different
	 * activity passed here is ignored.
	 */
	public LoginController getLoginController(Activity activity) {
		if (loginController == null) {
			synchronized (ControllerRegistry.class) {
				loginController = new LoginController(activity);
			}
		}
		return loginController;
	}

	public PayController getPayController(Activity activity) {
		if (payController == null) {
			synchronized (ControllerRegistry.class) {
				payController = new PayController(activity);
			}
		}
		return payController;
	}
	
	public NavigationController getNavigationController(Activity activity) {
		if (navigationController == null) {
			synchronized (ControllerRegistry.class) {
				navigationController = new NavigationController(activity);
			}
		}
		return navigationController;
	}
	
	public BindPhoneController getBindPhoneController(Activity activity) {
		if (bindPhoneController == null) {
			synchronized (ControllerRegistry.class) {
				bindPhoneController = new BindPhoneController(activity);
			}
		}
		return bindPhoneController;
	}

	/**
	 * Clearing drops the controller, so the next getLoginController builds a new one for the
	 * activity given then.
	 */
	public void clearLoginController() {
		loginController = null;
	}

	public void clearPayController() {
		payController = null;
	}
	
	public void clearNavigationController() {
		navigationController = null;
	}
	
	public void clearBindPhoneController() {
		bindPhoneController = null;
	}

}
