/*
 * Wraps one private SharedPreferences file in a process-wide single instance. getInstance builds
 * it on first use, and the put and get methods then read and write through that shared handle.
 */
package com.torrotia.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceStore {
	
	public static final String QQ_TYPE = "qq";
	public static final String EMAIL_TYPE = "email";
	
    private static PreferenceStore instance;

	private static final String PREFS_NAME = "com_lj_shared_preferences";

	private final SharedPreferences prefs;

	private final int mode = Context.MODE_PRIVATE;

	private PreferenceStore(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, mode);
	}

	/**
	 * Only the context passed on the first call opens the file. Later calls return the same
	 * instance and ignore their context.
	 */
	public static PreferenceStore getInstance(Context context) {
	    if(instance == null){
	        instance = new PreferenceStore(context, PREFS_NAME);
	    }
	        
		return instance;
	}

	public boolean putString(String key, String value) {
		Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes to disk before returning and reports whether the write succeeded, so
		// callers can check the boolean.
		return editor.commit();
	}

	public String getString(String key) {
		// A missing key reads as an empty string, never null.
		return prefs.getString(key, "");
	}
	
	public boolean putBoolean(String key, boolean value) {
	    Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
	
	public boolean getBoolean(String key) {
	    // A missing key reads as false.
	    return prefs.getBoolean(key, false);

	}
}
