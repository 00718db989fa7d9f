package com.torberio.game.proxy;

import android.app.Activity;

/**
 * Stand-in for the channel host framework's exit interface, which the plug-in implements.
 */
public interface XMExiter {

	void exit(Activity activity, XMExitCallback callback);
}
