/*
 * Process-wide holder for the current activity, game info, pay info and two callbacks.
 * AccountController's entry points fill it, and later readers see whatever was set last; one
 * example is DialogBuilder's orientation check.
 */
package app.pay.manager;

import android.app.Activity;
import android.content.Context;

import com.torrotia.platform.TORROTIACallBack;
import com.torrotia.platform.TORROTIAGameInfo;
import com.torrotia.platform.TORROTIAPayInfo;

public class SdkState {

	private static SdkState instance;
	/**
	 * Compared with the game info orientation; DialogBuilder treats any value other than this
	 * landscape code as portrait.
	 */
	public static int ORIENTATION_LANDSCAPE = 1;
	public static int ORIENTATION_PORTRAIT = 0;
	private TORROTIAGameInfo gameInfo;
	private TORROTIAPayInfo payInfo;
	private Activity activity;
	private TORROTIACallBack sessionCallback;
	/**
	 * Overwritten by login, pay, logout and exit, so it always holds the callback from the latest
	 * of those calls.
	 */
	private TORROTIACallBack loginCallback;

	private SdkState() {

	}

	public synchronized static SdkState getInstance() {
		if (instance == null) {
			instance = new SdkState();
		}
		return instance;
	}

	public TORROTIACallBack getLoginCallback() {
		return loginCallback;
	}

	public void setLoginCallback(TORROTIACallBack loginCallback) {
		this.loginCallback = loginCallback;
	}

	public TORROTIACallBack getSessionCallback() {
		return sessionCallback;
	}

	public void setSessionCallback(TORROTIACallBack sessionCallback) {
		this.sessionCallback = sessionCallback;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public TORROTIAGameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(TORROTIAGameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	/**
	 * Returns null until an activity has been set.
	 */
	public Context getAppContext() {
		return getActivity() == null ? null : getActivity()
				.getApplicationContext();
	}

	public TORROTIAPayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(TORROTIAPayInfo payInfo) {
		this.payInfo = payInfo;
	}

}
