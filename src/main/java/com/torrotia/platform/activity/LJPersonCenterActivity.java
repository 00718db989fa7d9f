/*
 * Hosts the account or person center in a centered window. A NavigationController from
 * ControllerRegistry opens account_view, and the back key is forwarded to it. The controller is
 * kept in a public static field so other code can reach it while this activity is alive. onDestroy
 * clears both the registry entry and that field, so a later reader finds null until the next
 * onCreate.
 */
package com.torrotia.platform.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.pay.manager.SdkState;

import app.nav.ControllerRegistry;
import app.nav.NavigationController;

public class LJPersonCenterActivity extends LJBaseActivity {

    /**
     * Static; onDestroy clears it with the registry entry.
     */
    public static NavigationController navigationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        resizeWindow();

        // Assigning the static field here replaces whatever a previous instance left, so the most
        // recently created instance wins.
        navigationController = ControllerRegistry.getInstance().getNavigationController(this);
        navigationController.navigateTo("account_view");

        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and forwarded as "back", so closing the center is left to the
            // controller.
            navigationController.navigateTo("back");
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    // 修整activity的大小
    public void resizeWindow() {

        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = display.getWidth();
        int height = display.getHeight();
        // For example, a portrait screen of 720x1280 gives 648 by 512 (1280 × 0.40), and a
        // landscape screen of 854x480 gives 427 by 345. Below those thresholds only the gravity
        // changes.
        if (getScreenOrientation() == SdkState.ORIENTATION_PORTRAIT) {
            if (height >= 800 && height < 1280) {
                params.width = (int) (width * 0.9);
                params.height = (int) (height * 0.50);
            } else if (height >= 1280) {
                params.width = (int) (width * 0.9);
                params.height = (int) (height * 0.40);
            }
        } else {
            if (height >= 480 && height < 720) {
                params.width = (int) (width * 0.5);
                params.height = (int) (height * 0.72);
            } else if (height >= 720) {
                params.width = (int) (width * 0.5);
                params.height = (int) (height * 0.65);
            }
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    protected void onDestroy() {
        ControllerRegistry.getInstance().clearNavigationController();
        // The static field is nulled right after the registry entry so neither keeps pointing at
        // the controller of a destroyed activity.
        navigationController = null;
        super.onDestroy();
    }

}
