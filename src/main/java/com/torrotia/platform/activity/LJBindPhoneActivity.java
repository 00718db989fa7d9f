/*
 * Hosts the bind-phone flow in a centered, resized window. The screens themselves come from a
 * BindPhoneController that ControllerRegistry hands out for this activity. onCreate opens the
 * bind_phone screen. The back key is routed to the controller instead of closing the activity, and
 * onDestroy clears the registry's controller.
 */
package com.torrotia.platform.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.pay.manager.SdkState;

import app.nav.BindPhoneController;
import app.nav.ControllerRegistry;

public class LJBindPhoneActivity extends LJBaseActivity {

    private BindPhoneController bindPhoneController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes before any content is set, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        resizeWindow();

        // The controller is fetched from the registry with this activity and kept for the back key
        // handler.
        bindPhoneController = ControllerRegistry.getInstance().getBindPhoneController(this);

        bindPhoneController.navigateTo("bind_phone");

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
        // For example, a portrait screen of 720x1280 gives 648 by 512. Heights below the first
        // threshold in either orientation change only the gravity.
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

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and handed to the controller as "back", so the system never
            // finishes this activity directly.
            bindPhoneController.navigateTo("back");
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here the registry entry is cleared after super.onDestroy, the reverse of the order used
        // by the login and pay activities.
        ControllerRegistry.getInstance().clearBindPhoneController();
    }

}
