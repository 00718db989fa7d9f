/*
 * Creates a UnionPay order on the server for the pay info held in SdkState, then launches UnionPay
 * with the tn the server returns. startPay shows a loading dialog and calls
 * RequestApi.submitPayment with "2" as the channel value. payCallback hides the loading dialog and
 * then either starts UnionPay or reacts to the error code. The activity is a field of the shared
 * instance, set by each startPay and used by the callback.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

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

import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayController {
    public static final int STATUS_NONE = -1;
    public static final int PAY_TYPE_UNIONPAY = 2;
    /**
     * 调用客户端SDK支付接口所需参数
     */
    private String orderNo;
    private String payAmount;
    private String extData;
    private String goodsName;
    private String callbackUrl;

    private Activity activity;
    private LoadingDialog progressDialog;
    private TORROTIAPayInfo payInfo;
    private String errorMessage;
    private RequestApi requestClient;
    private static UnionPayController instance;

    private UnionPayController() {
        requestClient = ApiManager.getApi();
    }

    /**
     * The whole method is synchronized, so concurrent first calls share one instance.
     */
    public static synchronized UnionPayController getInstance() {
        if (instance == null) {
            instance = new UnionPayController();
        }
        return instance;
    }

    /**
     * Example: empty or null funds sends PAY_TYPE_NORMAL with the pay info amount; funds "30"
     * sends type "0" with "30" as the amount. SdkState must hold the pay info before this call.
     */
    public void startPay(Activity activity, String funds) {
        this.activity = activity;
        payInfo = SdkState.getInstance().getPayInfo();
        showLoading(activity.getResources().getString(ResourceLookup.getStringId(activity,
                "lj_pay_creat_order")));
        // 设置参数
        orderNo = payInfo.getPayOrder();
        payAmount = payInfo.getPayAmount();
        extData = payInfo.getPayExtData();
        goodsName = payInfo.getPayGoodsName();
        callbackUrl = payInfo.getCallbackurl();

        if (TextUtils.isEmpty(funds)) {
            requestClient.submitPayment(PayDialogHelper.PAY_TYPE_NORMAL,
                    orderNo, payAmount, extData, goodsName, "2", callbackUrl, payCallback);
        } else {
            requestClient.submitPayment("0",
                    orderNo, funds, extData, goodsName, "2", callbackUrl, payCallback);
        }


    }

    /**
     * Shared by every startPay call; success hands the tn to UnionPay, and errors are handled by
     * code.
     */
    private ResponseCallback payCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int apiCode, Object result) {
            hideLoading();
            RoleInfo roleInfo = (RoleInfo) result;
            // The UnionPay launch data is the RoleInfo tn. No result is handled in this
            // class.
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, roleInfo.getTn(), "00");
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
                // 1102 and 1111 show a toast; other codes only hide the loading dialog.
                case 1102:
                    UnionPayController.this.errorMessage = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_param_error"));
                    ToastUtils.showLongToast(activity, UnionPayController.this.errorMessage);
                    break;
                case 1111:
                    UnionPayController.this.errorMessage = activity.getResources().getString(ResourceLookup.getStringId(activity,
                            "lj_pay_creat_order_fail"));
                    ToastUtils.showLongToast(activity, UnionPayController.this.errorMessage);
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
     * Non-cancelable, so only hideLoading closes it; DialogManager keeps it as its current loading
     * dialog.
     */
    private void showLoading(String msg) {
        progressDialog = DialogManager.getInstance(activity)
                .createLoading(activity, msg);
        DialogManager.getInstance(activity).setLoadingActive(true);
        progressDialog.setCancelable(false);
        progressDialog.showMessage(msg);
    }

    /**
     * Acts only while DialogManager's loading dialog is showing, then clears it, so repeated calls
     * do nothing.
     */
    private void hideLoading() {
        if (DialogManager.getInstance(activity).getLoadingDialog() != null &&
                DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
            DialogManager.getInstance(activity).getLoadingDialog().dismiss();
            DialogManager.getInstance(activity).clearLoadingDialog();
        }
    }

}
