package com.torrotia.platform.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 将Service的获取放在这里，可按需获取
 * 
 */
public class SuspensionServiceHelper {
	private ActivityManager activityManager;
	/**
	 * Must equal LJSuspensionService's fully qualified name; renaming that class without this
	 * string makes every running check false.
	 */
	private static final String SERVICE_CLASS_NAME = "com.torrotia.platform.service.LJSuspensionService";
	private static SuspensionServiceHelper instance;
	/**
	 * Built once from the first context; it names the component explicitly, so it matches the
	 * service whichever intent started it.
	 */
	private static Intent cachedIntent;

	public static SuspensionServiceHelper getInstance() {
		if (instance == null) {
			instance = new SuspensionServiceHelper();
		}
		return instance;
	}

	/**
	 * @return the Service Intent.
	 */
	public Intent getServiceIntent(Context context) {
		if (cachedIntent == null) {
			Log.i("XM", "mIntentSuspension");
			cachedIntent = new Intent(context, LJSuspensionService.class);
		}
		return cachedIntent;
	}

	/**
	 * start the suspension service.
	 */
	public void startSuspensionService(Activity activity) {
		activity.startService(getServiceIntent(activity));
	}

	/*
	 * Stop suspension service, also one that was started without the cached intent, such as
	 * after a process restart
	 */
	public void stopSuspensionService(Context context) {
		// Does nothing when the service is not listed as running.
		if (isSuspensionServiceRunning(context)) {
			context.stopService(getServiceIntent(context));
		}
	}

	/**
	 * 判断浮动服务是否已经启动
	 * 
	 * @return true if the service is alive
	 */
	@SuppressWarnings("deprecation")
	public boolean isSuspensionServiceRunning(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE lists every running service, so the check does not miss this one.
		for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			if (SERVICE_CLASS_NAME.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
