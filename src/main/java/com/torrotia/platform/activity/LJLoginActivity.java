/*
 * Hosts the login flow in a centered, resized window and lets a LoginController from
 * ControllerRegistry draw its screens. The manifest meta-data key uscode decides the first screen:
 * "lj" opens login_view and anything else opens login_web_view. The back key is routed to the
 * controller, and onDestroy clears the registry entry before the activity tears down.
 */
package com.torrotia.platform.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.torrotia.platform.util.AppUtils;

import app.pay.manager.SdkState;

import app.nav.ControllerRegistry;
import app.nav.LoginController;

public class LJLoginActivity extends LJBaseActivity {

    private LoginController loginController;
    private String usCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        resizeWindow();

        loginController = ControllerRegistry.getInstance().getLoginController(this);
        // The value is read once per creation, so a change to the meta-data only takes effect on
        // the next launch.
        usCode = AppUtils.getMetaDataString(this, "uscode");
        // Because the constant sits on the left, a missing uscode (null) just fails the comparison
        // and selects the web login screen.
        if ("lj".equals(usCode)) {
            loginController.navigateTo("login_view");
        } else {
            loginController.navigateTo("login_web_view");
        }

        ActivityStack.getInstance().pushActivity(this);
    }

    // 修整activity的大小
    public void resizeWindow() {

        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = display.getWidth();
        int height = display.getHeight();
        Log.i("XM", "width is" + width);
        Log.i("XM", "height is" + height);
        // For example, a landscape screen of 1280x720 gives 640 by 504 (720 × 0.7). A landscape
        // height under 480 leaves the size unchanged.
        if (getScreenOrientation() == SdkState.ORIENTATION_PORTRAIT) {
            if (height >= 800 && height < 1280) {
                params.width = (int) (width * 0.9);
                params.height = (int) (height * 0.44);
            } else if (height >= 1280) {
                params.width = (int) (width * 0.9);
                params.height = (int) (height * 0.4);
            }
        } else {
            Log.i("XM", "xxx");
            if (height >= 480 && height < 720) {
                params.width = (int) (width * 0.5);
                params.height = (int) (height * 0.75);
            } else if (height >= 720) {
                params.width = (int) (width * 0.5);
                params.height = (int) (height * 0.7);
            }
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back is consumed and forwarded as "back", so navigating backwards is left entirely to
        // the controller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginController.navigateTo("back");
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The controller is cleared from the registry first, before the superclass teardown runs.
        ControllerRegistry.getInstance().clearLoginController();
        super.onDestroy();
    }

}
