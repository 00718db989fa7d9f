/*
 * Reads device, SIM and manifest details through the app context held by SdkState, and adds dp/px
 * conversion and dialing helpers. The telephony methods share one TelephonyManager that is fetched
 * lazily and stored statically, so the first caller fixes it for the process. The manifest lookups
 * fail differently: getMetaDataValue returns "-100", while getMetaDataString returns null.
 */
package com.torrotia.platform.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import app.pay.manager.SdkState;

public final class DeviceInfo {
	// 运营商的不同标识
	public static final String OPERATOR_MOBILE = "1";
	public static final String OPERATOR_UNICOM = "2";
	public static final String OPERATOR_TELECOM = "3";
	public static final String OPERATOR_UNKNOWN = "0";
	/**
	 * Set by whichever telephony method runs first and reused by the others; it is never reset.
	 */
	private static TelephonyManager telephonyManager = null;

	/**
	 * 获取设备SIM卡手机号
	 */
	public static String getPhoneNumber() {
		Context context = getAppContext();
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		}
		String phoneNumber = telephonyManager.getLine1Number();
		if (phoneNumber != null && phoneNumber.length() > 0) {
			return phoneNumber;
		} else {
			return "";
		}
	}

	/**
	 * 获取运营商类型
	 */
	public static String getOperatorType() {
		Context context = getAppContext();
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		}
		String code = telephonyManager.getSubscriberId();
		// 没有SIM卡或SIM卡未就绪时没有用户标识
		if (code == null) {
			return OPERATOR_UNKNOWN;
		}
		// The subscriber id is matched on its leading five characters; for example, an id starting
		// with "46002" returns OPERATOR_MOBILE, and any unmatched prefix returns OPERATOR_UNKNOWN.
		if (code.startsWith("46000") || code.startsWith("46002")) {
			// 移动
			return OPERATOR_MOBILE;
		} else if (code.startsWith("46001")) {
			// 联通
			return OPERATOR_UNICOM;
		} else if (code.startsWith("46003")) {
			// 电信
			return OPERATOR_TELECOM;
		}
		return OPERATOR_UNKNOWN;
	}

	/**
	 * 获取imei码
	 */
	public static String getImei() {
		Context context = getAppContext();
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		}
		String imei = telephonyManager.getDeviceId();
		if (imei != null && imei.length() > 0) {
			return imei;
		} else {
			return "";
		}
	}

	/**
	 * 获取AndroidManifest中对应标签的值
	 */
	public static String getMetaDataValue(String tagName) {
		// "-100" is returned when the key is absent, when metadata is missing, or on any
		// exception, including one from a null app context.
		String tagValue = "-100";
		try {
			Context context = getAppContext();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(tagName);
			if (value != null) {
				// Any metadata type is converted with toString, so an integer value comes back as
				// its decimal text.
				tagValue = value.toString();
			}
		} catch (Exception e) {}
		return tagValue;
	}

	/**
	 * 获取游戏的版本号
	 */
	public static String getVersionName() {
		String gameVersionName = "";
		try {
			Context context = getAppContext();
			gameVersionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {}
		return gameVersionName;
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 通过UDID生成算法得到DeviceUniqueIdentifier
	 */
	public static String getDeviceUniqueId() {
		String ret = "";
		Context context = getAppContext();
		// Returns "" while SdkState has no context yet, without touching DeviceIdentity or its
		// preferences.
		if (context != null) {
			ret = DeviceIdentity.getDeviceId(context);
		}
		return ret;
	}

	/**
	 * dp转换为px
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole number; for
		// example, 5 dp at density 1.5 gives 7.5, then 8.0, then 8 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转换成dp
	 */
	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding after dividing: 15 px at density 2 gives 7.5, then 8.0, then 8 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 拨打电话
	 */
	public static void dial(Context context, String phoneNumber) {
		Intent dial = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// call permission granted.
		dial.setAction(Intent.ACTION_CALL);
		dial.setData(Uri.parse("tel:" + phoneNumber));
		context.startActivity(dial);
	}

	/**
	 * 返回应用MetaData中根据key返回的字符串value
	 */
	public static String getMetaDataString(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (ai != null) {
				bundle = ai.metaData;
			}
			if (bundle != null) {
				// Bundle.getString yields null for a value stored as a non-string, such as a
				// number, unlike getMetaDataValue.
				return bundle.getString(key);
			} else {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isSimReady() {
		Context context = getAppContext();
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		}
		// True only in SIM_STATE_READY; absent, locked or unknown states give false.
		return (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
	}
	
	private static Context getAppContext() {
		return SdkState.getInstance().getAppContext();
	}

}
