/*
 * Runs an Alipay payment for the pay info held in SdkState. startPay shows a loading dialog and
 * asks the server, through RequestApi.submitPayment, to create the order. payCallback then either
 * passes the returned order string to Alipay's PayTask on a worker thread or reacts to the
 * server's error code. The Alipay result string comes back to the handler as MSG_PAY_RESULT and is
 * parsed. It ends in a one-button dialog whose confirm passes an action string to the login
 * callback and calls ActivityStack.finishAll.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import app.model.RoleInfo;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;

import com.alipay.sdk.app.PayTask;
import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

public class AlipayController {
    private static AlipayController instance;
    /**
     * 调用客户端SDK支付接口所需参数
     */
    private String orderNo;
    private String payAmount;
    private String extData;
    private String goodsName;
    /**
     * Kept so that a show request arriving while this dialog is visible is skipped, and so that
     * dismissConfirmDialog can close it.
     */
    private BackBlockingDialog alertDialog;
    /**
     * Set by each startPay and read by the callback, the handler and the dialog code, so a later
     * startPay sends an earlier payment's dialogs to the new activity.
     */
    private Activity activity;
    private String callbackUrl;
    private LoadingDialog progressDialog;
    private TORROTIAPayInfo payInfo;
    private String errorMessage;
    private RequestApi requestClient;


    /**
     * The what value the pay worker thread uses to hand the Alipay result string to the handler.
     */
    protected static final int MSG_PAY_RESULT = 1;
    protected static final int MSG_QUERY_RESULT = 2;


    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance; that thread must have a looper, and the result dialogs are built on it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_PAY_RESULT:
                    String resultInfo = (String) msg.obj;
                    PayResultParser payResultParser = new PayResultParser(resultInfo);
                    String resultStatus = payResultParser.getResultStatus();
                    String success = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_pay_success"));
                    String failed = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_pay_fail"));
                    String cancled = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_pay_fail_cancle"));
                    // Both "9000" and "8000" show the success text but report the need-check
                    // action, so the game still has to verify the order. "6001" uses the cancel
                    // text as the failure reason. Any other status, null included, gets the
                    // generic failure text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showConfirmDialog(success, ProtocolHolder.getMessageBuilder().
                                buildCodeMessage(MessageBuilder.payNeedCheckAction));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showConfirmDialog(success, ProtocolHolder.getMessageBuilder().
                                buildCodeMessage(MessageBuilder.payNeedCheckAction));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showConfirmDialog(failed, ProtocolHolder.getMessageBuilder().
                                buildErrorResult(MessageBuilder.payFailAction, cancled));
                    } else {
                        showConfirmDialog(failed, ProtocolHolder.getMessageBuilder().
                                buildErrorResult(MessageBuilder.payFailAction, failed));
                    }
                    break;

            }
        }
    };

    private AlipayController() {
        requestClient = ApiManager.getApi();
    }

    /**
     * Returns the shared controller, creating it on the first call.
     */
    public static AlipayController getInstance() {
        if (instance == null) {
            synchronized (AlipayController.class) {
                if (instance == null) {
                    instance = new AlipayController();
                }
            }
        }
        return instance;
    }

    /**
     * Example: empty or null funds sends PAY_TYPE_NORMAL with the amount from the pay info; funds
     * "30" sends type "0" with "30" as the amount. The loading dialog opened here is closed by
     * payCallback.
     */
    public void startPay(Activity activity, String funds) {
        this.activity = activity;
        showLoading(activity.getResources().getString(ResourceLookup.getStringId(activity,
                "lj_pay_creat_order")));
        // SdkState must already hold the pay info, because its fields are read right after this
        // without a null check.
        payInfo = SdkState.getInstance().getPayInfo();

        // 设置参数
        orderNo = payInfo.getPayOrder();
        payAmount = payInfo.getPayAmount();
        extData = payInfo.getPayExtData();
        goodsName = payInfo.getPayGoodsName();
        callbackUrl = payInfo.getCallbackurl();
        if (TextUtils.isEmpty(funds)) {
            // "1" is the channel value this controller sends; UnionPayController sends "2" in the
            // same place.
            requestClient.submitPayment(PayDialogHelper.PAY_TYPE_NORMAL,
                    orderNo, payAmount, extData, goodsName, "1", callbackUrl, payCallback);
        } else {
            requestClient.submitPayment("0",
                    orderNo, funds, extData, goodsName, "1", callbackUrl, payCallback);
        }
    }

    private ResponseCallback payCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int apiCode, Object result) {
            hideLoading();
            RoleInfo roleInfo = (RoleInfo) result;
            // The server's order string arrives as the RoleInfo pay info.
            final String payOrderInfo = roleInfo.getPayInfo();

            // PayTask.pay waits until the Alipay flow ends, so it runs on a new thread; its result
            // returns through the handler so the dialog is built on the handler's thread.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(payOrderInfo);//支付宝调用支付接口
                    Message msg = new Message();
                    msg.what = MSG_PAY_RESULT;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }

        @Override
        public void onError(int apiCode,
                            int errorCode,
                            String errorMessage) {
            hideLoading();
            switch (errorCode) {
                // The session is no longer valid: all activities are finished, the account service
                // is stopped, the session is cleared, and the session callback is told a login is
                // needed.
                case 1006:
                    ActivityStack.getInstance().finishAll();
                    AccountController.getInstance().stopService(activity);
                    AccountController.getInstance().clearSession();
                    SdkState.getInstance()
                            .getSessionCallback()
                            .onResponse(ProtocolHolder.getMessageBuilder().buildCodeMessage(MessageBuilder
                                    .loginNeedAction));
                    break;
                // 1102 and 1111 only show a toast; any other error code only hides the loading
                // dialog.
                case 1102:
                    AlipayController.this.errorMessage = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_param_error"));
                    ToastUtils.showLongToast(activity, AlipayController.this.errorMessage);
                    break;
                case 1111:
                    AlipayController.this.errorMessage = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_pay_creat_order_fail"));
                    ToastUtils.showLongToast(activity, AlipayController.this.errorMessage);
                    break;
            }
        }

        @Override
        public void onFinish(int apiCode) {

        }

        @Override
        public void onCancel(int apiCode) {

        }
    };

    /**
     * The dialog is non-cancelable, so only hideLoading closes it; DialogManager keeps it as its
     * current loading dialog.
     */
    private void showLoading(String msg) {
        progressDialog = DialogManager.getInstance(activity)
                .createLoading(activity, msg);
        DialogManager.getInstance(activity).setLoadingActive(true);
        progressDialog.setCancelable(false);
        progressDialog.showMessage(msg);
    }

    /**
     * Acts only while DialogManager's current loading dialog is showing, then clears it, so
     * repeated calls do nothing.
     */
    private void hideLoading() {
        if (DialogManager.getInstance(activity).getLoadingDialog() != null &&
                DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
            DialogManager.getInstance(activity).getLoadingDialog().dismiss();
            DialogManager.getInstance(activity).clearLoadingDialog();
        }
    }


    /**
     * Posted to the handler, so it can be called from any thread; while the dialog is showing,
     * later requests are dropped and only the first message appears.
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

                    confirmButton.setText(activity.getResources().getString(
                            ResourceLookup.getStringId(activity,
                                    "lj_dialog_return_game")));

                    // The action goes to the login callback, not the session callback, before all
                    // activities are finished.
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

    /**
     * Posted as well, so it runs after any show request that was posted before it.
     */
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
}
