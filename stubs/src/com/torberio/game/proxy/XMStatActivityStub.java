package com.torberio.game.proxy;

import android.app.Activity;

/**
 * Stand-in for the channel host framework's activity stub, which loads the plug-in and can't be
 * had here. The host calls these at the game's lifecycle points; the stand-in only records the
 * calls in Var.
 */
public class XMStatActivityStub {

	public void applicationInit(Activity context) {
		Var.applicationInitCalled = true;
	}

	public void onCreate(Activity context) {
		Var.onCreateCalled = true;
	}

	public void onResume(Activity context) {
		Var.onResumeCalled = true;
	}

	public void onPause(Activity context) {
	}

	public void onDestroy(Activity context) {
	}

	public void applicationDestroy(Activity activity) {
	}
}
