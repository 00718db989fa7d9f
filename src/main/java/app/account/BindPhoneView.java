/*
 * Builds a screen for binding a phone number to the signed-in account and drives two server calls
 * through the shared RequestApi. getView must run first, because it inflates the layout, finds the
 * inputs and buttons, registers this object as their click listener and creates the SMS countdown.
 * The send-code button checks the number and requests an SMS code, then starts the countdown once
 * the request succeeds. The confirm button checks the number and code, shows a loading dialog and
 * calls changePhone with the seed held in the SdkConfig. Error code 1005 opens a tip dialog whose
 * button ends the session and reports the login-needed message to the session callback.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.SdkConfig;
import app.model.SdkConfigManager;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.nav.ViewProvider;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.PreferenceStore;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.SmsCountDownTimer;
import com.torrotia.platform.util.ToastUtils;

/**
 * 绑定手机页面
 */
public class BindPhoneView implements View.OnClickListener, ViewProvider {
    /**
     * Host activity: it supplies resource ids, shows toasts and dialogs, and is finished once the
     * binding succeeds.
     */
    private Activity activity;
    /**
     * The process-wide RequestApi from ApiManager, so cancelAll here also cancels requests that
     * other screens started.
     */
    private RequestApi api;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built this view;
     * the tip dialog code runs on that thread.
     */
    private Handler handler;
    private LayoutInflater inflater;
    private View rootView;
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleView;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button loginButton;
    /**
     * Null until getView runs; the send-code success callback depends on it.
     */
    private SmsCountDownTimer countDownTimer;

    private LoadingDialog loadingDialog;
    /**
     * Kept between calls so that showTip can see whether a tip is already on screen.
     */
    private BackBlockingDialog tipDialog;

    /**
     * Cancelling the loading dialog, for example with the back key, cancels every pending request
     * in the shared api, so the changePhone callback is not called after the user gives up.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            api.cancelAll();
        }
    };

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler constructor binds
     * to the current thread's Looper.
     */
    public BindPhoneView(Activity activity) {
        this.activity = activity;
        api = ApiManager.getApi();
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        // Runs for both buttons, so the keyboard is closed before any toast or dialog appears.
        AppUtils.hideSoftKeyboard(activity);
        // getView registers this listener only on the send-code and confirm buttons, so the else
        // branch handles the confirm click.
        if (v.getId() == ResourceLookup.getViewId(activity, "lj_login_getcode")) {
            final String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_phone")));
            } else {
                // Accepts exactly 11 digits that start with 1 and then 3, 5, 7 or 8; "13812345678"
                // passes, while "12812345678" (second digit 2) and "1381234567" (10 digits) show
                // the length/format toast.
                if (!phone.matches("^(1[3578]\\d{9})$")) {
                    ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_check_phone_len")));
                } else {
                    // Type "0" is passed to the server unchanged; onCancel and onFinish are left
                    // empty, so only success and error have an effect here.
                    api.sendSmsCode(phone, "0", new ResponseCallback() {
                        @Override
                        public void onSuccess(int apiCode, Object result) {
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button ready for another try.
                            countDownTimer.start();
                        }

                        @Override
                        public void onError(int apiCode, int errCode, String errorMsg) {
                            ToastUtils.showLongToast(activity, errorMsg);
                        }

                        @Override
                        public void onCancel(int apiCode) {

                        }

                        @Override
                        public void onFinish(int apiCode) {

                        }
                    });
                }
            }
        } else {
            // Runs the same empty and format checks as the send-code path before it checks that
            // the code is not empty.
            final String phone = phoneInput.getText().toString().trim();
            final String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_phone")));
            } else {
                if (!phone.matches("^(1[3578]\\d{9})$")) {
                    ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_check_phone_len")));
                } else {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_checkcode")));
                    } else {
                        // The loading dialog carries cancelListener, so the user can cancel the
                        // changePhone request that follows.
                        showLoading("正在验证...");
                        // The seed comes from the SdkConfig that SdkConfigManager holds;
                        // changePhone sends it together with the new number and the code.
                        SdkConfig config = SdkConfigManager.getInstance().getConfig();
                        api.changePhone(config.getSeed(), phone, code, new ResponseCallback() {
                            @Override
                            public void onCancel(int apiCode) {

                            }

                            @Override
                            public void onSuccess(int apiCode, Object result) {
                                hideLoading();
                                // Saves the new number under the preference key "phone" before the
                                // activity is finished, so other screens read the updated value.
                                PreferenceStore.getInstance(activity).putString("phone", phone);
                                // Closes this screen through ActivityStack; the toast after it
                                // uses the same activity reference.
                                ActivityStack.getInstance().finishActivity(activity);
                                ToastUtils.showLongToast(activity, "绑定成功");
                            }

                            @Override
                            public void onError(int apiCode, int errCode, String errorMsg) {
                                hideLoading();
                                // Only error code 1005 leads to the tip dialog and the forced
                                // re-login; any other error just shows the server's message in a
                                // toast.
                                if (errCode == 1005) {
                                    showTip("需要重新登录");
                                } else {
                                    ToastUtils.showLongToast(activity, errorMsg);
                                }

                            }

                            @Override
                            public void onFinish(int apiCode) {

                            }
                        });
                    }
                }
            }
        }
    }


    @Override
    public View getView() {
        // Each call inflates a new layout and overwrites every view field and the countdown, so
        // the fields always refer to the most recently returned view.
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_bind_phone"), null);
        backButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_all_back"));
        closeButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));
        titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_title"));
        // The layout name "lj_bind_phone" is also used as the id of the phone input and as the
        // title string.
        phoneInput = (EditText) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_bind_phone"));
        codeInput = (EditText) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_bind_phone_checkcode"));
        sendCodeButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_login_getcode"));
        loginButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_login_check"));
        titleView.setText(ResourceLookup.getStringId(activity, "lj_bind_phone"));
        // Back and close are hidden, so this screen has no close control of its own besides
        // finishing after a successful bind or the tip dialog.
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The countdown lasts 60000 ms with 1000 ms ticks, which gives 60 one-second steps, and it
        // is given sendCodeButton to drive.
        countDownTimer = new SmsCountDownTimer(60000L, 1000L, sendCodeButton);
        return rootView;
    }

    /**
     * Asks DialogManager for the loading dialog and marks loading as active, so hideLoading can
     * later find the dialog through the same manager.
     */
    private void showLoading(String msg) {
        loadingDialog = DialogManager.getInstance(activity).createLoading(activity, msg);
        DialogManager.getInstance(activity).setLoadingActive(true);
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.showMessage(msg);
    }

    private void hideLoading() {
        // Works on the dialog that DialogManager holds rather than the loadingDialog field, and
        // does nothing if none is showing; clearing afterwards lets the next showLoading create a
        // fresh one.
        if ((DialogManager.getInstance(activity).getLoadingDialog() != null)
                && (DialogManager.getInstance(activity).getLoadingDialog().isShowing())) {
            DialogManager.getInstance(activity).getLoadingDialog().dismiss();
            DialogManager.getInstance(activity).clearLoadingDialog();
        }
    }

    /**
     * 弹出提示框
     *
     * @param tips
     */
    public void showTip(final String tips) {
        // Posted to the handler so that building and showing the dialog happen on the handler's
        // thread, even when the network callback runs elsewhere.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built only when none is showing, so repeated 1005 errors do not
                // stack dialogs.
                if (tipDialog == null || !tipDialog.isShowing()) {
                    tipDialog = DialogBuilder.createStyled(activity, "lj_all_dialog", "lj_all_dialog",
                            ResourceLookup.getStyleId(activity, "lj_dialog_style")).build();
                    TextView title = (TextView) tipDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_title"));
                    TextView content = (TextView) tipDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_content"));
                    Button cancel = (Button) tipDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_cancle"));
                    Button confirm = (Button) tipDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_confirm"));
                    title.setText("提示");
                    content.setGravity(Gravity.CENTER);
                    content.setText(tips);
                    // The cancel button is hidden, so the tip has a single way out: the confirm
                    // button.
                    cancel.setVisibility(View.GONE);
                    confirm.setText("返回游戏");
                    confirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Order of teardown: close the tip, finish every activity in
                            // ActivityStack, stop the account service, clear the session, then
                            // tell the game through the session callback that login is needed.
                            dismissTip();
                            ActivityStack.getInstance().finishAll();
                            AccountController.getInstance().stopService(activity);
                            AccountController.getInstance().clearSession();
                            SdkState.getInstance().getSessionCallback().onResponse(ProtocolHolder.getMessageBuilder().buildCodeMessage(MessageBuilder.loginNeedAction));
                        }
                    });
                    tipDialog.show();
                }
            }
        });
    }


    public void dismissTip() {
        // Also posted, so a dismiss requested right after showTip runs after the show on the same
        // queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

}
