package com.torberio.game.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the channel host framework's utilities. getXMConfig reads the host's configuration,
 * which this stand-in keeps as the application's manifest meta-data; a missing key reads "null".
 */
public class XMUtils {

	public static String getXMConfig(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return String.valueOf(info.metaData == null ? null : info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return "null";
		}
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
