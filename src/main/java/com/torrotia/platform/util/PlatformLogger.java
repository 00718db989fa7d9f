/*
 * Provides named loggers that write to the Android log under one fixed tag, prefixing each message
 * with the current thread's name and the logger name. getLogger caches one instance per name in a
 * Hashtable, and every output method does nothing unless the static enabled switch is on.
 */
package com.torrotia.platform.util;

import android.util.Log;

import java.util.Hashtable;

public class PlatformLogger {
	private static final String TAG = "[LJPlatform]";
	private static Hashtable<String, PlatformLogger> loggers = new Hashtable<String, PlatformLogger>();
	/**
	 * Read from DEBUG_MODE once, when this class initializes; set this field itself to turn
	 * logging on or off later.
	 */
	public static boolean enabled = PlatformConstants.DEBUG_MODE;
	private String name;

	public static PlatformLogger getLogger(String cls) {
		// Hashtable rejects null keys, so a null name throws here instead of returning a logger.
		PlatformLogger logger = loggers.get(cls);
		if (logger == null) {
			logger = new PlatformLogger(cls);
			loggers.put(cls, logger);
		}
		return logger;
	}

	private PlatformLogger(String cls) {
		name = cls;
	}

	public void verbose(String msg) {
		if (enabled) {
			// For a logger named "FileHelper" on the main thread, the message reads
			// "{Thread:main}[FileHelper:] " followed by msg.
			Log.v(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg);
		}
	}

	public void debug(String msg) {
		if (enabled) {
			Log.d(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg);
		}
	}

	public void info(String msg) {
		if (enabled) {
			Log.i(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg);
		}
	}

	public void info(String msg, Throwable e) {
		if (enabled) {
			// The throwable's full stack trace is appended after a newline.
			Log.i(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg + "\n" + Log.getStackTraceString(e));
		}
	}

	public void warn(String msg) {
		if (enabled) {
			Log.w(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg);
		}
	}

	public void warn(String msg, Throwable e) {
		if (enabled) {
			Log.w(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg + "\n" + Log.getStackTraceString(e));
		}
	}

	public void error(String msg) {
		if (enabled) {
			Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg);
		}
	}

	public void error(String msg, Throwable e) {
		if (enabled) {
			Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + ":] "
					+ msg + "\n" + Log.getStackTraceString(e));
		}
	}

}
