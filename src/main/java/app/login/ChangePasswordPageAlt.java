/*
 * Shows a form with two password fields and, once both pass local checks, asks the server to reset
 * the password for the account held in SdkConfigManager. getView creates and wires the views and
 * has to come first, because onClick and submitPassword read the fields it fills. A valid submit
 * shows a loading dialog that cannot be cancelled, then calls resetPassword. On success the page
 * toasts and finishes its activity through ActivityStack; on error it only toasts the server's
 * message.
 */
package app.login;

import android.app.Activity;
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
import app.nav.ViewProvider;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

public class ChangePasswordPageAlt implements View.OnClickListener, ViewProvider {
  private Activity activity;
  private RequestApi accountApi;
  private View rootView;
  private LayoutInflater inflater;

  /**
   * Set by showProgress each time a request starts. Dismissal goes through DialogManager rather
   * than through this field.
   */
  private LoadingDialog loadingDialog;

  private ImageButton backButton;
  private TextView titleView;
  private ImageButton closeButton;
  private EditText newPwdInput, newPwdSureInput;
  private Button changeButton;

  /**
   * Keeps the activity for resource lookups and toasts and takes the request API; the views are
   * built later, in getView.
   */
  public ChangePasswordPageAlt(Activity activity) {
    this.activity = activity;
    this.accountApi = ApiManager.getApi();
  }

  @Override
  public View getView() {
    inflater = LayoutInflater.from(activity);
    rootView = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_user_find_password"), null);
    backButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_all_back"));
    titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_title"));
    closeButton = (ImageButton) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));

    newPwdInput = (EditText) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_new_pwd"));
    newPwdSureInput = (EditText) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_new_pwd_sure"));
    changeButton = (Button) rootView.findViewById(ResourceLookup.getViewId(activity, "lj_change_pwd"));

    titleView.setText(ResourceLookup.getStringId(activity, "lj_center_changepwd"));
    // With back and close hidden, the page has no way out except a successful change, which
    // finishes the activity.
    backButton.setVisibility(View.GONE);

    changeButton.setOnClickListener(this);
    closeButton.setVisibility(View.GONE);
    return rootView;
  }

  @Override
  public void onClick(View v) {
    // The id is looked up again on each click. Only changeButton has this listener.
    if (v.getId() == ResourceLookup.getViewId(activity, "lj_change_pwd")) {
      submitPassword();
    }
  }

  /**
   * The checks run in order and stop at the first failure, each with its own toast: new password
   * empty, confirmation empty, new password shorter than 6, then the two not equal.
   */
  private void submitPassword() {
    String firstPass = newPwdInput.getText().toString().trim();
    String secondPass = newPwdSureInput.getText().toString().trim();

    if (TextUtils.isEmpty(firstPass)) {
      ToastUtils.showLongToast(this.activity, "请输入新密码");
      return;
    }

    if (TextUtils.isEmpty(secondPass)) {
      ToastUtils.showLongToast(this.activity, "请确认新密码");
      return;
    }

    // Length is measured after trim, so "  abc12  " counts as 5 and is rejected, while "abc123"
    // passes. Because equality is tested next, this also bounds the confirmation.
    if (firstPass.length() < 6) {
      ToastUtils.showLongToast(this.activity, "新密码长度错误");
      return;
    }

    if (!firstPass.equals(secondPass)) {
      ToastUtils.showLongToast(this.activity, "两次输入密码不一致,请修改");
      return;
    }

    // The dialog appears before the network call and is removed in both onSuccess and onError.
    showProgress("正在请求服务器...");
    SdkConfig sdkConfig = SdkConfigManager.getInstance().getConfig();

    // Sends the uid and seed that the phone check gave, plus the confirmed password.
    this.accountApi.resetPassword(sdkConfig.getUid(), sdkConfig.getSeed(), secondPass, new ResponseCallback() {

      @Override
      public void onSuccess(int requestCode, Object data) {
        dismissProgress();
        ToastUtils.showLongToast(ChangePasswordPageAlt.this.activity, "修改密码成功");
        // The activity is finished only after the toast, so the success message is still raised
        // before the page closes.
        ActivityStack.getInstance().finishActivity(ChangePasswordPageAlt.this.activity);
      }

      @Override
      public void onError(int requestCode, int errorCode, String message) {
        dismissProgress();
        // The dialog is cleared first, then the server's message is shown, and the form stays
        // filled for another attempt.
        ToastUtils.showLongToast(ChangePasswordPageAlt.this.activity, message);
      }

      @Override public void onCancel(int requestCode) {
      }

      @Override public void onFinish(int requestCode) {
      }
    });
  }

  private void showProgress(String message) {
    loadingDialog = DialogManager.getInstance(activity).createLoading(activity, message);
    DialogManager.getInstance(activity).setLoadingActive(true);
    // Cancelling is turned off, so no cancel listener is needed here; only the callbacks end the
    // dialog.
    loadingDialog.setCancelable(false);
    loadingDialog.showMessage(message);
  }

  /**
   * Checks DialogManager's current loading dialog for null and for isShowing before dismissing and
   * clearing it, so calling this with no dialog up has no effect.
   */
  private void dismissProgress() {
    if (DialogManager.getInstance(activity).getLoadingDialog() != null
        && DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
      DialogManager.getInstance(activity).getLoadingDialog().dismiss();
      DialogManager.getInstance(activity).clearLoadingDialog();
    }
  }
}
