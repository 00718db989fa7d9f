/*
 * Hosts the payment center in a nearly full-screen window, with a PayController from
 * ControllerRegistry opening main_view. When a launched activity returns, onActivityResult reads
 * its pay_result extra and maps it to a message for the player plus a protocol string for the
 * game. showResultDialog shows that message. Its confirm button sends the string to the login
 * callback stored in SdkState and then finishes every activity on ActivityStack. Back is routed to
 * the controller, and onDestroy clears the registry entry.
 */
package com.torrotia.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torrotia.platform.util.ResourceLookup;

import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;

import app.pay.manager.SdkState;

import app.message.MessageBuilder;
import app.message.ProtocolHolder;

import app.nav.ControllerRegistry;
import app.nav.PayController;

public class LJPayCenterActivity extends LJBaseActivity {

    private PayController payController;

    private BackBlockingDialog dialog;

    /**
     * These values are matched case-insensitively against the pay_result extra, so "SUCCESS" and
     * "success" are handled the same way.
     */
    public final static String RESULT_SUCCESS = "success";
    public final static String RESULT_FAIL = "fail";
    public final static String RESULT_CANCEL = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        resizeWindow();

        payController = ControllerRegistry.getInstance().getPayController(this);
        payController.navigateTo("main_view");

        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String payResult;
        String paySuccess;
        String payCancel;
        String payFail;

        payResult = data != null ? data.getStringExtra("pay_result") : null;
        // A result without an intent or without a "pay_result" entry is ignored.
        if (payResult != null) {
            // All three texts are looked up whenever a result is present, even though each branch
            // uses at most two of them.
            paySuccess = getResources().getString(ResourceLookup.getStringId(this, "lj_pay_success"));
            payFail = getResources().getString(ResourceLookup.getStringId(this, "lj_pay_fail"));
            payCancel = getResources().getString(ResourceLookup.getStringId(this, "lj_pay_fail_cancle"));

            // Success produces a pay-needs-check code message rather than a final success code.
            // Fail and cancel both produce a payFail action: fail carries the fail text, while
            // cancel carries the cancel text even though the dialog shows the fail text.
            if (payResult.equalsIgnoreCase(RESULT_SUCCESS)) {
                showResultDialog(paySuccess, ProtocolHolder.getMessageBuilder()
                        .buildCodeMessage(MessageBuilder.payNeedCheckAction));
            } else if (payResult.equalsIgnoreCase(RESULT_FAIL)) {
                showResultDialog(payFail,
                        ProtocolHolder.getMessageBuilder().buildErrorResult(MessageBuilder.payFailAction, payFail));
            } else if (payResult.equalsIgnoreCase(RESULT_CANCEL)) {
                // Any other pay_result value matches no branch, so no dialog appears and the game
                // is not called back.
                showResultDialog(payFail, ProtocolHolder.getMessageBuilder()
                        .buildErrorResult(MessageBuilder.payFailAction, payCancel));
            }
        }
    }

    // 修整activity的大小
    public void resizeWindow() {

        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // There are no height thresholds here, unlike the other activities. For example, a
        // portrait screen of 1080x1920 gives 972 by 1824, and a landscape screen of 1920x1080
        // gives 1824 by 1026.
        if (getScreenOrientation() == SdkState.ORIENTATION_PORTRAIT) {
            params.width = (int) (display.getWidth() * 0.9);
            params.height = (int) (display.getHeight() * 0.95);
        } else {
            params.width = (int) (display.getWidth() * 0.95);
            params.height = (int) (display.getHeight() * 0.95);
        }

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and sent to the controller as "back" instead of finishing the
            // activity.
            payController.navigateTo("back");
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The registry entry is cleared before the superclass teardown, as in the login activity.
        ControllerRegistry.getInstance().clearPayController();
        super.onDestroy();
    }

    /**
     * A dialog is built only when none exists or the previous one has been dismissed. While one is
     * showing, a later call is dropped along with its msg and result.
     */
    public void showResultDialog(final String msg, final String result) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogBuilder.createStyled(this, "lj_all_dialog",
                    "lj_all_dialog", ResourceLookup.getStyleId(this, "lj_dialog_style")).build();
            TextView title = (TextView) dialog.findViewById(ResourceLookup.getViewId(this, "lj_dialog_title"));
            TextView content = (TextView) dialog.findViewById(ResourceLookup.getViewId(this, "lj_dialog_content"));
            Button cancel = (Button) dialog.findViewById(ResourceLookup.getViewId(this, "lj_dialog_cancle"));
            Button confirm = (Button) dialog.findViewById(ResourceLookup.getViewId(this, "lj_dialog_confirm"));
            title.setText(ResourceLookup.getStringId(this, "lj_dialog_tip"));

            content.setGravity(Gravity.CENTER);

            content.setText(msg);
            // Only the confirm button is shown, so returning to the game is the one way out of the
            // dialog apart from the dialog's own back handling.
            cancel.setVisibility(View.GONE);
            confirm.setText(ResourceLookup.getStringId(this, "lj_dialog_return_game"));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is dismiss, then report, then finish: the dialog closes before its
                    // host activity goes away with finishAll, and the game receives the result
                    // string before the SDK screens close.
                    dismissDialog();
                    // The result goes to the callback kept as the login callback in SdkState, not
                    // to a callback passed in with the pay request.
                    SdkState.getInstance().getLoginCallback().onResponse(result);
                    ActivityStack.getInstance().finishAll();
                }
            });
            dialog.show();
        }
    }

    /**
     * Checking isShowing makes a repeated call do nothing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
