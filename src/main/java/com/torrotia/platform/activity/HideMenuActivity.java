/*
 * Shows a two-button confirmation dialog as a centered activity, built from the lj_all_dialog
 * layout and texts that are looked up by resource name. Cancel finishes every activity on
 * ActivityStack. Confirm finishes them and stops the suspension service, but only when
 * SuspensionServiceHelper reports that the service is running. The activity pushes itself onto
 * ActivityStack so those finishAll calls also close it.
 */
package com.torrotia.platform.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrotia.platform.service.SuspensionServiceHelper;
import com.torrotia.platform.util.ResourceLookup;

import app.pay.manager.SdkState;

public class HideMenuActivity extends LJBaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private View rootView;
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(ResourceLookup.getLayoutId(this, "lj_all_dialog"), null);
        // The window attributes sized by computeLayoutParams are passed here as the root view's
        // layout params.
        setContentView(rootView, computeLayoutParams());

        rootLayout = (LinearLayout) findViewById(ResourceLookup.getViewId(this, "lj_all_layout"));
        rootLayout.setBackgroundResource(ResourceLookup.getDrawableId(this, "lj_dialog_bg"));

        titleView = (TextView) findViewById(ResourceLookup.getViewId(this, "lj_dialog_title"));
        contentView = (TextView) findViewById(ResourceLookup.getViewId(this, "lj_dialog_content"));
        cancelButton = (Button) findViewById(ResourceLookup.getViewId(this, "lj_dialog_cancle"));
        confirmButton = (Button) findViewById(ResourceLookup.getViewId(this, "lj_dialog_confirm"));

        titleView.setText(ResourceLookup.getStringId(this, "lj_suspension_hide"));
        contentView.setText(ResourceLookup.getStringId(this, "lj_suspension_hide_content"));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Pushing onto the shared stack lets the finishAll calls in onClick close this dialog too.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that does not come from the cancel id, which in practice means the confirm
        // button, takes the else branch.
        if (v.getId() == ResourceLookup.getViewId(this, "lj_dialog_cancle")) {
            ActivityStack.getInstance().finishAll();
        } else {
            // If the service is not running, confirm does nothing and the dialog stays open.
            if (SuspensionServiceHelper.getInstance().isSuspensionServiceRunning(this)) {
                ActivityStack.getInstance().finishAll();
                SuspensionServiceHelper.getInstance().stopSuspensionService(this);
            }
        }
    }

    /**
     * Sizes the window by orientation and display height. For example, a portrait screen of
     * 1080x1920 gives 972 wide and 614 high (1920 × 0.32 = 614.4). A landscape screen of 1280x720
     * gives 640 wide and 403 high.
     */
    public WindowManager.LayoutParams computeLayoutParams() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = display.getWidth();
        int height = display.getHeight();
        // A portrait height under 800, or a landscape height under 480, matches no branch, so the
        // window keeps its current width and height and only the gravity changes.
        if (getScreenOrientation() == SdkState.ORIENTATION_PORTRAIT) {
            if (height >= 800 && height < 1280) {
                params.width = (int) (width * 0.9);
                params.height = (int) (height * 0.35);
            } else if (height >= 1280) {
                params.width = (int) (width * 0.9);
                params.height = (int) (height * 0.32);
            }
        } else {
            if (height >= 480 && height < 720) {
                params.width = (int) (width * 0.5);
                params.height = (int) (height * 0.6);
            } else if (height >= 720) {
                params.width = (int) (width * 0.5);
                params.height = (int) (height * 0.56);
            }
        }
        params.gravity = Gravity.CENTER;
        return params;
    }
}
