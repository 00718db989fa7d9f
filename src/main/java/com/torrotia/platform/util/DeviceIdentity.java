/*
 * Builds a per-device identifier by MD5-hashing a fixed prefix plus the IMEI and ANDROID_ID as
 * uppercase hex. The raw values are kept in the private "bids" preferences and the hash in a
 * static field, so repeated calls return the same string.
 */
package com.torrotia.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 根据IMEI+ANDROID_ID生成的设备唯一序列号，
 * <p>
 * 结果会缓存，同一设备多次调用获取到的将是相同的值
 */
public final class DeviceIdentity {
	/**
	 * Null until the first getDeviceId call; the method isn't synchronized, so concurrent first
	 * calls may each compute the same value.
	 */
	private static String cachedId = null;

	private DeviceIdentity() {

	}

	public static String getDeviceId(Context context) {

		if (null == cachedId) { // 读取缓存数据
			SharedPreferences share = context.getSharedPreferences("bids", Context.MODE_PRIVATE);
			String imei = share.getString("i", null);
			// Only null means unread: an empty string saved after a failed read is kept and never
			// read from the device again.
			if (null == imei) {// 缓存读不到 从手机读
				imei = readImei(context);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("i", imei);
				editor.commit();
			}
			String androidId = share.getString("a", null);
			if (null == androidId) {
				androidId = readAndroidId(context);
				SharedPreferences.Editor editor = share.edit();
				editor.putString("a", androidId);
				editor.commit();
			}
			// Unavailable values are empty strings, so with both missing the hash covers only the
			// prefix.
			String base = "com.torrotia" + imei + androidId; // 生成UDID
			cachedId = Md5Utils.md5Hex(base.getBytes(), true);
		}
		return cachedId;
	}

	/**
	 * 从手机读取imei
	 */
	private static String readImei(Context context) {

		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty device id from the platform is normalized to "", which is what gets
		// stored.
		String imei = "";
		if (null != phoneMgr) {
			imei = phoneMgr.getDeviceId();
			if (TextUtils.isEmpty(imei)) {
				imei = "";
			}
		}
		return imei;
	}

	/**
	 * 从手机读取androidId
	 */
	private static String readAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}
		return androidId;
	}

}
