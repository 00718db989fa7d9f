/*
 * Builds the page where a user sets a new password and sends that password to the server. getView
 * inflates the layout and wires the change button, so it must run before any click reaches
 * submitPassword. submitPassword checks both inputs, shows a loading dialog the user cannot
 * cancel, and calls resetPassword with the uid and seed held by SdkConfigManager. A success closes
 * the hosting activity through ActivityStack; a failure shows the server's message and leaves the
 * page open.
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

/**
 * 修改密码
 *
 */
public class ChangePasswordPage implements View.OnClickListener, ViewProvider {
	private LayoutInflater inflater;
	private View rootView;
	private Activity activity;
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton closeButton;
	private EditText newPwdInput, newPwdSureInput;
	private Button changeButton;
	private RequestApi accountApi;
	private LoadingDialog loadingDialog;
	private String errorMessage;

	/**
	 * Only stores the activity and fetches the request API; no view or input field exists until
	 * getView runs.
	 */
	public ChangePasswordPage(Activity activity) {
		this.activity = activity;
		this.accountApi = ApiManager.getApi();
	}

	@Override
	public View getView() {
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(
				ResourceLookup.getLayoutId(activity, "lj_user_find_password"),
				null);
		backButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_title"));
		closeButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		
		newPwdInput = (EditText) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_new_pwd"));
		newPwdSureInput = (EditText) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_new_pwd_sure"));
		changeButton = (Button) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_change_pwd"));
		
		titleView.setText(ResourceLookup.getStringId(activity, "lj_center_changepwd"));
		// Back and close are both hidden, so the change button is the only control here with a
		// listener.
		backButton.setVisibility(View.GONE);

		changeButton.setOnClickListener(this);
		closeButton.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_change_pwd")) {
			submitPassword();
		}

	}

	private void submitPassword() {
		String firstPass = newPwdInput.getText().toString().trim();
		String secondPass = newPwdSureInput.getText().toString().trim();
		if (TextUtils.isEmpty(firstPass)) {
			ToastUtils.showLongToast(activity, "请输入新密码");
			return;
		}
		if (TextUtils.isEmpty(secondPass)) {
			ToastUtils.showLongToast(activity, "请确认新密码");
			return;
		}
		// This runs only after both emptiness checks, on trimmed text: "abc12" (5 characters) is
		// rejected and "abc123" passes. The equality test that follows means the confirmation
		// meets the same length.
		if (firstPass.length()<6) {
			ToastUtils.showLongToast(activity, "新密码长度错误");
			return;
		}
		if (!firstPass.equals(secondPass)) {
			ToastUtils.showLongToast(activity, "两次输入密码不一致,请修改");
			return;
		}
		// The dialog is shown before the request so that it covers the whole round trip; the
		// success and error callbacks both dismiss it.
		showProgress("正在请求服务器...");
		SdkConfig sdkConfig=SdkConfigManager.getInstance().getConfig();
		// The uid and seed are those the phone check on ForgetPasswordPage gave. secondPass equals
		// firstPass here.
		accountApi.resetPassword(sdkConfig.getUid(), sdkConfig.getSeed(), secondPass, new ResponseCallback() {

			@Override
			public void onSuccess(int requestCode, Object data) {
				dismissProgress();
				ToastUtils.showLongToast(activity, "修改密码成功");

				// Finishing the hosting activity ends the flow once the success toast is shown.
				ActivityStack.getInstance().finishActivity(activity);
			}

			@Override
			public void onError(int requestCode, int errorCode, String message) {
				dismissProgress();
				// The server's message is shown as it is, and the inputs keep their text so the
				// user can submit again.
				ToastUtils.showLongToast(activity,
						message);
			}

			@Override
			public void onCancel(int requestCode) {

			}

			@Override
			public void onFinish(int requestCode) {

			}
		});
	}

	private void showProgress(String message) {
		loadingDialog = DialogManager.getInstance(activity).createLoading(
				activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		// Because the dialog cannot be cancelled, the user cannot dismiss it while resetPassword
		// is pending, and only the callbacks close it.
		loadingDialog.setCancelable(false);
		loadingDialog.showMessage(message);
	}

	/**
	 * Works on the dialog that DialogManager holds, not on the loadingDialog field. It does
	 * nothing when no dialog is held or the held one is no longer showing.
	 */
	private void dismissProgress() {
		if (DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity).getLoadingDialog()
						.isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}
}
