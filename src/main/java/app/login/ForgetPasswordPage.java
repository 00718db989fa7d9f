/*
 * Handles the phone step of password recovery: the user enters a phone number, asks for an SMS
 * code, then submits the number and the code for verification. sendCode and submitVerification
 * apply the same phone checks. A successful send starts a countdown tied to the send button. A
 * successful verification stores the returned SdkConfig and has the login controller show
 * "changepwd_view", whose page reads its uid and seed from that config. The back button navigates
 * "back" through the same controller. getView must run before any click, since it creates the
 * inputs and the timer that the handlers use.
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

/**
 * 忘记密码
 *
 */
public class ForgetPasswordPage implements View.OnClickListener, ViewProvider {
	private LayoutInflater inflater;
	private View rootView;
	private Activity activity;
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton closeButton;
	private EditText phoneInput, codeInput;
	private Button sendCodeButton;
	private Button nextButton;
	private RequestApi accountApi;
	/**
	 * Created in getView and started only from sendCode's success callback.
	 */
	private SmsCountDownTimer countDownTimer;
	private LoadingDialog loadingDialog;

	public ForgetPasswordPage(Activity activity) {
		this.activity = activity;
		this.accountApi = ApiManager.getApi();
	}

	@Override
	public View getView() {
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(
				ResourceLookup.getLayoutId(activity, "lj_user_forgetpwd"), null);
		backButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_title"));
		closeButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		phoneInput = (EditText) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_bind_phone"));
		codeInput = (EditText) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_bind_phone_checkcode"));
		sendCodeButton = (Button) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_findpwd_getcode"));
		nextButton = (Button) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_findpwd_next"));
		titleView.setText(activity.getResources().getString(
				ResourceLookup.getStringId(activity, "lj_forget_pwd")));
		closeButton.setVisibility(View.GONE);

		// The close button is hidden, so back, send code and next are the three controls this page
		// listens to.
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// A new timer is made on every getView call, with a 60000 ms total, a 1000 ms step and the
		// send button.
		countDownTimer = new SmsCountDownTimer(60000, 1000, sendCodeButton);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved again on each click and compared in turn; a click from any other view
		// does nothing.
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_all_back")) {
			ControllerRegistry.getInstance().getLoginController(activity)
					.navigateTo("back");
		} else if (v.getId() == ResourceLookup.getViewId(activity,
				"lj_findpwd_getcode")) {
			sendCode();
		} else if (v.getId() == ResourceLookup.getViewId(activity,
				"lj_findpwd_next")) {
			submitVerification();
		}
	}

	private void submitVerification() {
		// The keyboard is hidden on every press, even when a check below then fails.
		AppUtils.hideSoftKeyboard(activity);
		String mobile=phoneInput.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_phone")));
			return;
		}
		// Needs exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. "13812345678"
		// passes, while "12812345678" and the 10-digit "1381234567" fail.
		if(!mobile.matches("^(1[3578]\\d{9})$")){
			ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_check_phone_len")));
			return;
		}
		 // The code is checked only for being empty; its length and content are left to the
		 // server.
		 final String code=codeInput.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_checkcode")));
			return;
		}
		// Only verification shows a loading dialog. It carries cancelListener, so cancelling it
		// calls cancelAll on the API.
		showProgress("正在验证...");
		accountApi.verifyPhoneForPassword(mobile, code, new ResponseCallback() {
			
			@Override
			public void onSuccess(int requestCode, Object data) {
				dismissProgress();
			// The returned data is stored as the SDK config before navigating. The change-password
			// page reads its uid and seed from this config.
			SdkConfigManager.getInstance().setConfig((SdkConfig) data);
			ControllerRegistry.getInstance().getLoginController(activity).navigateTo("changepwd_view");
			}
			
			@Override
			public void onError(int requestCode, int errorCode, String message) {
				dismissProgress();
				// The dialog is dismissed before the toast, and the inputs stay filled so the user
				// can correct them and submit again.
				ToastUtils.showLongToast(activity, message);
			}
			
			@Override
			public void onCancel(int requestCode) {
				
			}

			@Override
			public void onFinish(int requestCode) {
				
			}
		});
	}

	/**
	 * Hides the keyboard and runs the same two phone checks as submitVerification, then requests
	 * the SMS without a loading dialog.
	 */
	private void sendCode() {
		AppUtils.hideSoftKeyboard(activity);
		String mobile=phoneInput.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_input_phone")));
			return;
		}
		if(!mobile.matches("^(1[3578]\\d{9})$")){
			ToastUtils.showLongToast(activity, activity.getResources().getString(ResourceLookup.getStringId(activity, "lj_check_phone_len")));
			return;
		}
		accountApi.sendSmsCode(mobile, "1", new ResponseCallback() {

			@Override
			public void onSuccess(int requestCode, Object data) {
				// The countdown starts only after the server accepts the send; an error does not
				// start it.
				countDownTimer.start();
			}

			@Override
			public void onError(int requestCode, int errorCode, String message) {
				// No dialog was opened for this request, so the error path only shows the message.
				ToastUtils.showLongToast(activity, message);
			}

			@Override
			public void onCancel(int requestCode) {

			}

			@Override
			public void onFinish(int requestCode) {

			}
		});
	}

	/**
	 * Attached to the verification dialog in showProgress; it is not used for the SMS request.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Runs when the user cancels the loading dialog and calls cancelAll on accountApi.
			accountApi.cancelAll();
		}
	};

	private void showProgress(String message) {
		loadingDialog = DialogManager.getInstance(activity).createLoading(
				activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		loadingDialog.setOnCancelListener(cancelListener);
		loadingDialog.showMessage(message);
	}

	/**
	 * Acts on DialogManager's loading dialog, not the loadingDialog field. It does nothing when
	 * that dialog is null or already hidden, and clears it only after dismissing it.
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
