package com.torrotia.platform.activity;

import android.app.Activity;

import app.pay.manager.SdkState;

/**
 * Base of the SDK's screens; they size their windows by the game's orientation.
 */
public class LJBaseActivity extends Activity {

    /**
     * The orientation the game gave at init, SdkState.ORIENTATION_PORTRAIT or
     * SdkState.ORIENTATION_LANDSCAPE.
     */
    public int getScreenOrientation() {
        // The value is read on every call, so screens built after a new init follow that init's
        // orientation.
        return SdkState.getInstance().getGameInfo().getGameOritation();
    }
}
