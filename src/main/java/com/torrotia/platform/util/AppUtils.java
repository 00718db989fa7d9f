package com.torrotia.platform.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;

import app.model.AccountInfo;
import app.pay.manager.SdkState;
import userstore.DataStoreLocator;

import java.io.File;
import java.util.Locale;

/**
 * Static helpers for package info, stored ids, storage sizes, dialogs and the soft keyboard; every
 * method that takes a Context needs a non-null one.
 */
public class AppUtils {
	private static PlatformLogger logger = PlatformLogger.getLogger(AppUtils.class.getName());

    public static String getCachePath(Context context) {
        File cacheFile = context.getCacheDir();
        logger.debug(cacheFile.toString());
        return cacheFile.toString();
    }

    public static void startActivityFromInstance(Activity fromInstance, Activity startInstance) {
        Intent i = new Intent();
        i.setClass(fromInstance, startInstance.getClass());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fromInstance.startActivity(i);
    }
    
    public static void startActivityClass(Activity fromInstance, Class<?> cls) {
        Intent i = new Intent();
        i.setClass(fromInstance, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromInstance.startActivity(i);
    }
    
    /**
     * The saved account's token, which requests send as "token".
     * Returns null when the store has no account; callers must handle null.
     */
    public static String getCurrentToken(){
        AccountInfo store = DataStoreLocator.getStore().loadSummary();
        return store != null ? store.getToken() : null;
    }
    
    /** The saved account's user id, which requests send as "uid"; null when none is saved. */
    public static String getCurrentUserId(){
        AccountInfo store = DataStoreLocator.getStore().loadSummary();
        return store != null ? store.getUserId() : null;
    }
    
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getEmptyString() {
		return "";
	}

	public static String getGameKey() {
		return DeviceInfo.getVersionName();
	}

	public static String getEmptyCode() {
		return "";
	}
	
	public static String getGameName() {
		return getAppName(SdkState.getInstance().getAppContext());
	}

	public static String getEmptyId() {
		return "";
	}

	public static void setSdkVersion(String str) {
	}

	public static String getEmptyLabel() {
		return "";
	}

	public static void setChannelCode(String str) {
	}

	/**
	 * getEmptyText returns an empty string, so Double.valueOf throws NumberFormatException here
	 * whatever str is.
	 */
	public static double parseRatio(String str) {
		return (Double.valueOf(str)) / (Double.valueOf(getEmptyText()));
	}

	/**
	 * The first call reads the manifest meta-data and caches it in the "LJchannelid" preferences;
	 * later calls return the cached value even if the manifest changes.
	 */
	public static String getChannelId() {
		
		SharedPreferences sp = SdkState.getInstance().getAppContext()
				.getSharedPreferences("LJchannelid",Context.MODE_PRIVATE);
		String channelId = sp.getString("channelid", null);
		// A null from the meta-data lookup is stored as null, so the lookup runs again on the next
		// call.
		if (channelId == null) {
			channelId = DeviceInfo.getMetaDataValue("XMGAME_CHANNEL_CODE");
			Editor editor = sp.edit();
			editor.putString("channelid", channelId);
			// commit writes synchronously, so the value is on disk before this returns.
			editor.commit();
		}
		return channelId;
	}

	public static long parseLongOrZero(String str) {
		return 0;
	}

	public static String getEmptyText() {

		return "";
	}

	/**
	 * Long.valueOf on the empty string from getEmptyText throws NumberFormatException before any
	 * scaling happens.
	 */
	public static String getScaledAmount() {
		double doubleAmount = 0.01 * (Long.valueOf(getEmptyText()));
		long longAmount = (long) doubleAmount;
		return String.valueOf(longAmount);
	}

	public static void setDeviceId(String str) {

	}

	public static String getEmptyTag() {
		return "";
	}

	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = null;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Returns -1 if the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		int code = -1;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;
	}

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	public static String getInstalledPackageName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Create a progress dialog
	 * 
	 * @param context
	 *            the host context
	 * @param message
	 *            the message to display
	 * @return The progress dialog instance
	 */
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		return dialog;
	}

	/**
	 * Check whether current OEM is Xiaomi
	 * 
	 * @return true if it is Xiaomi, otherwise false
	 */
	public static boolean isXiaomi() {

		return "xiaomi".equals(Build.BRAND.toLowerCase(new Locale("utf-8")));
	}

	/**
	 * Get the application name
	 * 
	 * @return The application name, or a specified name if the application was
	 *         not found.
	 */
	public static String getAppName(Context context) {
		PackageManager manager = context.getPackageManager();
		// The default name is loaded first so it survives if the package lookup throws.
		String name = context.getString(ResourceLookup.getStringId(context, "LJ_default_game_name"));
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = (String) info.applicationInfo.loadLabel(manager);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Check whether the external storage is mounted
	 * 
	 * @return true if it is mounted, otherwise false
	 */
	@SuppressWarnings("deprecation")
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Get total bytes of the external storage
	 * 
	 * @return The total bytes, or -1 if the external storage is not mounted
	 */
	@SuppressWarnings("deprecation")
	public static long getExternalStorageTotalBytes() {
		long size = -1;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			// Both factors are long, so large volumes multiply without int overflow, e.g. 4096 *
			// 1000000 = 4096000000 bytes.
			size = blockSize * totalBlocks;
		}

		return size;
	}

	/**
	 * Get available bytes of the external storage
	 * 
	 * @return The available bytes, or -1 if the external storage is not mounted
	 */
	@SuppressWarnings("deprecation")
	public static long getExternalStorageAvailableBytes() {
		long size = -1;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = blockSize * availableBlocks;
		}

		return size;
	}

	/** 关闭软键盘 */
	public static void hideSoftKeyboard(Activity activity) {

		// Without a focused view there is no window token, so nothing is hidden.
		if (activity.getCurrentFocus() != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获得String类型的元数据
	 */
	public static String getMetaDataString(Context context, String name) {
		String result = "";
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(getInstalledPackageName(context),
					PackageManager.GET_META_DATA);
			// If the manifest has no meta-data bundle, the result stays empty.
			if (appInfo.metaData != null) {
				result = appInfo.metaData.getString(name);
			}
		} catch (NameNotFoundException e) {
		}

		return result;
	}
}
