/*
 * Runs a prepaid card payment through dialogs. showRechargeDialog builds a confirmation text, and
 * startPayment shows it with cancel and confirm buttons. Cancel ends in a pay-fail result; confirm
 * opens a loading dialog, converts the amount to cents and sends the card data with
 * RequestApi.payByCard. The server reply or error code picks the text and action of a final
 * one-button dialog whose confirm passes the action to the login callback. All dialog work is
 * posted to one handler, and the tips and result dialogs share the alertDialog field, so the order
 * of posts decides what is shown.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.Payload;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.SdkState;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.PlatformLogger;
import com.torrotia.platform.util.ResourceLookup;

public class PayDialogHelper {
    public static final String PAY_TYPE_RECHARGE = "1";

    /**
     * Same value as PAY_TYPE_RECHARGE; the Alipay and UnionPay controllers send it as the pay type
     * when no funds are given.
     */
    public static final String PAY_TYPE_NORMAL = "1";
    private static PayDialogHelper instance;

    /**
     * Created in the constructor, so it runs on the looper of the thread that first calls
     * getInstance; every dialog change in this class is posted to it.
     */
    private Handler handler;

    /**
     * Holds whichever dialog was built last, the tips dialog or the result dialog.
     */
    private BackBlockingDialog alertDialog;
    private LoadingDialog progressDialog;
    private Activity activity;
    private RequestApi requestClient;
    private PlatformLogger logger;

    private PayDialogHelper() {
        logger = PlatformLogger.getLogger(PayDialogHelper.class
                .getName());
        handler = new Handler();
        requestClient = ApiManager.getApi();

    }

    /**
     * Returns the shared helper, creating it when none exists yet.
     */
    public static PayDialogHelper getInstance() {
        if (instance == null) {
            synchronized (PayDialogHelper.class) {
                instance = new PayDialogHelper();
            }
        }
        return instance;
    }

    /**
     * The activity is stored before posting because the posted dialog code reads the field.
     * Example: cardAmount "50" and amount "30" give a text stating a card value of 50 yuan and a
     * current amount of 30 yuan, and asking whether to pay.
     */
    public void showRechargeDialog(Activity activity,String orderId,String amount  ,String cardAmount ,String cardNo,String cardPwd,String frpId) {
        this.activity = activity;
        startPayment("充值卡面额：" + cardAmount + "元\n当前充值金额：" + amount + "元\n\n是否进行支付?",orderId,amount,cardAmount,cardNo,cardPwd,frpId);
    }

    /**
     * Skips the request while the dialog in alertDialog is still showing; unlike AlipayController,
     * this leaves the confirm button with the text from the layout.
     */
    public void showConfirmDialog(final String message, final String action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    alertDialog = DialogBuilder
                            .createStyled(
                                    activity,
                                    "lj_all_dialog",
                                    "lj_all_dialog",
                                    ResourceLookup.getStyleId(activity,
                                            "lj_dialog_style")).build();

                    TextView titleText = (TextView) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_title"));
                    TextView contentText = (TextView) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_content"));
                    Button cancleButton = (Button) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_cancle"));
                    Button confirmButton = (Button) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_confirm"));

                    titleText.setText(activity.getResources().getString(
                            ResourceLookup.getStringId(activity,
                                    "lj_dialog_tip")));

                    contentText.setGravity(Gravity.CENTER);

                    contentText.setText(message);
                    cancleButton.setVisibility(View.GONE);

                    // Passes the action to the login callback, then finishes all activities.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissConfirmDialog();
                            SdkState.getInstance().getLoginCallback().onResponse(action);
                            ActivityStack.getInstance().finishAll();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    public void dismissConfirmDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds its dialog from the lj_alltips_dialog layout with both buttons visible; nothing is
     * sent until the user presses one of them.
     */
    public void startPayment(final String message, final String orderId, final String amount , final String cardAmount , final String cardNo, final String cardPwd, final String frpId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    alertDialog = DialogBuilder
                            .createStyled(
                                    activity,
                                    "lj_alltips_dialog",
                                    "lj_alltips_dialog",
                                    ResourceLookup.getStyleId(activity,
                                            "lj_dialog_style")).build();

                    TextView titleText = (TextView) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_title"));
                    TextView contentText = (TextView) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_content"));
                    Button cancleButton = (Button) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_cancle"));
                    Button confirmButton = (Button) alertDialog
                            .findViewById(ResourceLookup.getViewId(activity,
                                    "lj_dialog_confirm"));

                    titleText.setText(activity.getResources().getString(
                            ResourceLookup.getStringId(activity,
                                    "lj_dialog_tip")));
                    contentText.setText(message);

                    // dismissTipsDialog and showConfirmDialog post to the same handler in this
                    // order, so the tips dialog is gone before showConfirmDialog checks
                    // alertDialog; in the other order the check would find the tips dialog showing
                    // and skip the result dialog.
                    cancleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissTipsDialog();
                            showConfirmDialog("支付取消", ProtocolHolder.getMessageBuilder().
                                    buildErrorResult(MessageBuilder.payFailAction, "支付取消"));
                        }
                    });

                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissTipsDialog();

                            // This loading dialog stays up until onSuccess or onError calls
                            // hideLoading.
                            showLoading(activity.getResources().getString(
                                    ResourceLookup.getStringId(activity,
                                            "lj_pay_creat")));

                            logger.debug(amount);
                            logger.debug(cardAmount);
                            String amountInCents = "";

                            // amount in cents: the card amount when the amount is "0", else the amount
                            if ("0".equals(amount)) {
                                // Example: cardAmount "5" gives "500". Non-numeric text throws
                                // NumberFormatException. Values above 21474836 overflow int and
                                // wrap.
                                amountInCents = String.valueOf(Integer.valueOf(cardAmount).intValue() * 100);
                            } else {
                                // Example: amount "30" gives "3000"; the same parsing and overflow
                                // limits apply.
                                amountInCents = String.valueOf(Integer.valueOf(amount).intValue() * 100);
                            }

                            // The raw cardAmount is still sent next to the cents value.
                            requestClient.payByCard(orderId, amountInCents, cardAmount, cardNo, cardPwd, frpId, new
                                    ResponseCallback() {
                                        @Override
                                        public void onFinish(int apiCode) {

                                        }

                                        @Override
                                        public void onSuccess(int apiCode,
                                                              Object result) {
                                            // The reply is cast to Payload, and its result code
                                            // alone decides the dialog.
                                            hideLoading();
                                            Payload payload = (Payload) result;
                                            logger.debug(payload.getResultCode());

                                            // Only result code "1" counts as submitted. That result
                                            // still needs checking, so it reports the need-check
                                            // action rather than success.
                                            if ("1".equals(payload.getResultCode())) {
                                                showConfirmDialog("提交成功", ProtocolHolder.getMessageBuilder().
                                                        buildCodeMessage(MessageBuilder.payNeedCheckAction));
                                            } else {
                                                showConfirmDialog("支付失败", ProtocolHolder.getMessageBuilder().
                                                        buildErrorResult(MessageBuilder.payFailAction, "支付失败"));
                                            }

                                        }

                                        @Override
                                        public void onError(int apiCode,
                                                            int errorCode,
                                                            String errorMessage) {
                                            hideLoading();
                                            // Codes 1111, 3001 and 3002 all show the same failure
                                            // dialog; any other code only hides the loading dialog
                                            // and leaves no dialog on screen.
                                            switch (errorCode) {
                                                case 1111:
                                                    showConfirmDialog("支付失败", ProtocolHolder.getMessageBuilder().
                                                            buildErrorResult(MessageBuilder.payFailAction, "支付失败"));
                                                    break;
                                                case 3001:
                                                    showConfirmDialog("支付失败", ProtocolHolder.getMessageBuilder().
                                                            buildErrorResult(MessageBuilder.payFailAction, "支付失败"));
                                                    break;
                                                case 3002:
                                                    showConfirmDialog("支付失败", ProtocolHolder.getMessageBuilder().
                                                            buildErrorResult(MessageBuilder.payFailAction, "支付失败"));
                                                    break;

                                            }
                                        }

                                        @Override
                                        public void onCancel(int apiCode) {

                                        }
                                    });

                        }
                    });

                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses whatever alertDialog holds, so it also closes the result dialog if that is the one
     * showing.
     */
    public void dismissTipsDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }


    /**
     * Dismisses and clears DialogManager's loading dialog only while it is showing, so repeated
     * calls do nothing.
     */
    private void hideLoading() {
        if (DialogManager.getInstance(activity).getLoadingDialog() != null &&
                DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
            DialogManager.getInstance(activity).getLoadingDialog().dismiss();
            DialogManager.getInstance(activity).clearLoadingDialog();
        }
    }

    /**
     * Non-cancelable, so only hideLoading closes it.
     */
    private void showLoading(String msg) {
        progressDialog = DialogManager.getInstance(activity)
                .createLoading(activity, msg);
        DialogManager.getInstance(activity).setLoadingActive(true);
        progressDialog.setCancelable(false);
        progressDialog.showMessage(msg);
    }


}
