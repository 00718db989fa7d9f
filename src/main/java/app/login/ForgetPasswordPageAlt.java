/*
 * Runs the verification step before a password reset: it validates a phone number, requests an SMS
 * code, and checks the number and code with the server. getView builds the views and the countdown
 * timer and must be called before any click. sendCode needs only a valid phone number and starts
 * the timer when the send succeeds. submitVerification also needs a code, shows a loading dialog
 * the user can cancel, stores the returned SdkConfig, and moves the login controller to
 * "changepwd_view". The change-password page then reads the uid and seed from that config. The
 * back button sends "back" to the same controller.
 */
package app.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.model.SdkConfig;
import app.model.SdkConfigManager;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.SmsCountDownTimer;
import com.torrotia.platform.util.ToastUtils;

public class ForgetPasswordPageAlt implements View.OnClickListener, ViewProvider {
  private View rootView;
  private Activity activity;
  private RequestApi accountApi;
  private LayoutInflater inflater;

  /**
   * Assigned in showProgress; dismissal reads the dialog from DialogManager instead of this field.
   */
  private LoadingDialog loadingDialog;

  private ImageButton backButton;
  private TextView titleView;
  private ImageButton closeButton;
  private EditText phoneInput, codeInput;
  private Button sendCodeButton;
  private Button nextButton;

  /**
   * Built in getView and started by sendCode's success callback, so a code request before getView
   * has no timer to start.
   */
  private SmsCountDownTimer countDownTimer;

  /**
   * Stores only the activity and the request API; inputs, buttons and the timer come from getView.
   */
  public ForgetPasswordPageAlt(Activity activity) {
    this.activity = activity;
    this.accountApi = ApiManager.getApi();
  }

  @Override
  public View getView() {
    inflater = LayoutInflater.from(activity);
    rootView = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_user_forgetpwd"), null);
    backButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_all_back"));
    titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_title"));
    closeButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));
    phoneInput = (EditText) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_bind_phone"));
    codeInput = (EditText) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_bind_phone_checkcode"));
    sendCodeButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_findpwd_getcode"));
    nextButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_findpwd_next"));

    titleView.setText(activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_forget_pwd")));
    // Close is hidden while back stays visible, so the user can leave this step through the
    // controller.
    closeButton.setVisibility(View.GONE);

    backButton.setOnClickListener(this);
    sendCodeButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    // Each getView call replaces the timer, configured with a 60000 ms total, a 1000 ms step and
    // the send button.
    this.countDownTimer = new SmsCountDownTimer(60000, 1000, sendCodeButton);
    return rootView;
  }

  @Override
  public void onClick(View v) {
    // Compares the clicked id against three resource ids looked up on each click; other views fall
    // through with no effect.
    if (v.getId() == ResourceLookup.getViewId(activity, "lj_all_back")) {
      ControllerRegistry.getInstance().getLoginController(activity).navigateTo("back");
    } else if (v.getId() == ResourceLookup.getViewId(activity, "lj_findpwd_getcode")) {
      sendCode();
    } else if (v.getId() == ResourceLookup.getViewId(activity, "lj_findpwd_next")) {
      submitVerification();
    }
  }

  /**
   * Checks run in order and stop at the first failure: phone empty, phone format, then code empty.
   * Each failure shows a toast built from a string resource.
   */
  private void submitVerification() {
    AppUtils.hideSoftKeyboard(activity);
    String mobile = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_phone")));
      return;
    }

    // matches needs the whole trimmed text to fit: 11 digits, a leading 1, then one of 3, 5, 7 or
    // 8. "15012345678" passes; "16012345678" fails on the second digit.
    if (!mobile.matches("^(1[3578]\\d{9})$")) {
      ToastUtils.showLongToast(activity,
          activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_check_phone_len")));
      return;
    }

    // Only emptiness is checked here; any non-empty code goes to the server.
    final String code = codeInput.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      ToastUtils.showLongToast(activity,
          activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_checkcode")));
      return;
    }

    // This dialog has cancelListener attached, so cancelling it calls cancelAll on accountApi.
    showProgress("正在验证...");
    accountApi.verifyPhoneForPassword(mobile, code, new ResponseCallback() {

      @Override
      public void onSuccess(int requestCode, Object data) {
        // The dialog is dismissed before the config is stored and the view switched, so the next
        // page opens without it.
        dismissProgress();
        // The response is cast to SdkConfig and stored before switching views. The change-password
        // page takes its uid and seed from this config.
        SdkConfigManager.getInstance().setConfig((SdkConfig) data);
        // Navigation follows setConfig. If data were not an SdkConfig, the cast would throw
        // ClassCastException before this line ran.
        ControllerRegistry.getInstance().getLoginController(activity).navigateTo("changepwd_view");
      }

      @Override
      public void onError(int requestCode, int errorCode, String message) {
        dismissProgress();
        // On error the page stays as it is, with the dialog gone and the server's message shown.
        ToastUtils.showLongToast(activity, message);
      }

      @Override public void onCancel(int requestCode) {
      }

      @Override public void onFinish(int requestCode) {
      }
    });
  }

  /**
   * Uses the same keyboard hiding and phone checks as submitVerification but shows no loading
   * dialog while the SMS request runs.
   */
  private void sendCode() {
    AppUtils.hideSoftKeyboard(activity);
    String mobile = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_phone")));
      return;
    }

    if (!mobile.matches("^(1[3578]\\d{9})$")) {
      ToastUtils.showLongToast(activity,
          activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_check_phone_len")));
      return;
    }

    accountApi.sendSmsCode(mobile, "1", new ResponseCallback() {

      @Override
      public void onSuccess(int requestCode, Object data) {
        // The timer starts only once the server confirms the send; a failure leaves it idle.
        countDownTimer.start();
      }

      @Override
      public void onError(int requestCode, int errorCode, String message) {
        // Nothing else changes on error, so the user can press send again at once.
        ToastUtils.showLongToast(activity, message);
      }

      @Override public void onCancel(int requestCode) {
      }

      @Override public void onFinish(int requestCode) {
      }
    });
  }

  /**
   * Shared by every verification dialog this page opens; the SMS request never uses it.
   */
  private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

    @Override public void onCancel(DialogInterface dialog) {
      // Cancelling the loading dialog calls cancelAll on accountApi, so the verification callbacks
      // are not expected to run afterwards.
      accountApi.cancelAll();
    }
  };

  private void showProgress(String message) {
    loadingDialog = DialogManager.getInstance(activity).createLoading(activity, message);
    DialogManager.getInstance(activity).setLoadingActive(true);
    // Unlike the change-password page, this dialog stays cancelable and passes the cancel to
    // cancelListener.
    loadingDialog.setOnCancelListener(cancelListener);
    loadingDialog.showMessage(message);
  }

  /**
   * Dismisses and then clears DialogManager's loading dialog only when one exists and is showing;
   * otherwise it does nothing.
   */
  private void dismissProgress() {
    if (DialogManager.getInstance(activity).getLoadingDialog() != null
        && DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
      DialogManager.getInstance(activity).getLoadingDialog().dismiss();
      DialogManager.getInstance(activity).clearLoadingDialog();
    }
  }
}
