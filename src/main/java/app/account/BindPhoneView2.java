/*
 * Builds the bind-phone screen and runs its two steps: request an SMS code for the typed number,
 * then submit the number together with the code. getView inflates the layout, wires both buttons
 * to onClick and creates the resend countdown, so it must run before any click is handled. onClick
 * checks the input locally, then calls the shared request API. When the bind succeeds, the number
 * is stored in preferences and the activity is finished. Server error code 1005 instead opens a
 * modal whose only button ends the session and reports a login-needed message to the host through
 * the session callback.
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
import app.model.SdkConfigManager;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.PreferenceStore;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.SmsCountDownTimer;
import com.torrotia.platform.util.ToastUtils;

/**
 * 绑定手机的界面
 */
public class BindPhoneView2 implements View.OnClickListener, ViewProvider {
	private View rootView;
	private ImageButton backButton, closeButton;
	private TextView titleView;
	private EditText checkCodeEdit;
	private EditText phoneEdit;
	private Button checkButton,getCodeButton;
	private Activity activity;
	/**
	 * Holds the last loading dialog made by showProgress, but hideProgress dismisses
	 * DialogManager's own reference instead.
	 */
	private LoadingDialog progressDialog;
	private LayoutInflater inflater;
	/**
	 * Shared request API from ApiManager; the cancel listener also uses it to abort requests.
	 */
	private RequestApi api;
	/**
	 * Made in the constructor, so it posts to the looper of the constructing thread; the error
	 * dialog is shown and dismissed through it.
	 */
	private Handler handler;
	/**
	 * Exists only after getView has run, and the send-code success callback starts it.
	 */
	private SmsCountDownTimer countDownTimer;
	/**
	 * Kept so that a second re-login error while this dialog is up does not build another one.
	 */
	private BackBlockingDialog errorDialog;


	/**
	 * Only stores the activity and gets the API and handler; all views are made later in getView.
	 */
	public BindPhoneView2(Activity activity) {
		this.activity = activity;
		api = ApiManager.getApi();
		handler = new Handler();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final View v) {
		// Hides the keyboard on every click, before any check can return early.
		AppUtils.hideSoftKeyboard(activity);
		// Only the get-code and check buttons get this listener, so any other id is handled as the
		// check button.
		if (v.getId() == ResourceLookup.getViewId(activity,
				"lj_login_getcode")) {
			final String phone = phoneEdit.getText().toString().trim();

			// Input null
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showLongToast(activity, activity.getResources()
						.getString(
								ResourceLookup.getStringId(activity,
										"lj_input_phone")));
				return;
			}
			// Invalid phone
			if (!phone.matches("^(1[3578]\\d{9})$")) {
				ToastUtils.showLongToast(activity, activity.getResources()
						.getString(
								ResourceLookup.getStringId(activity,
										"lj_check_phone_len")));
				return;
			}
			// The countdown starts only after the server reports the SMS was sent; on error the
			// server message is toasted and no countdown runs.
			api.sendSmsCode(phone, "0", new ResponseCallback() {
				@Override
				public void onCancel(int requestCode) {

				}

				@Override
				public void onSuccess(int requestCode, Object data) {
					countDownTimer.start();
				}

				@Override
				public void onError(int requestCode, int errorCode, String msg) {
					ToastUtils.showLongToast(activity, msg);

				}

				@Override
				public void onFinish(int requestCode) {

				}
			});
		} else { // 验证
			// The phone is read again here because the field may have been edited since the code
			// was sent; phone and code must both pass before any request is made.
			final String phone = phoneEdit.getText().toString().trim();
			String checkCode = checkCodeEdit.getText().toString().trim();

			// Input null
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showLongToast(activity, activity.getResources()
						.getString(
								ResourceLookup.getStringId(activity,
										"lj_input_phone")));
				return;
			}
			// Invalid phone
			if (!phone.matches("^(1[3578]\\d{9})$")) {
				ToastUtils.showLongToast(activity, activity.getResources()
						.getString(
								ResourceLookup.getStringId(activity,
										"lj_check_phone_len")));
				return;
			}
			// Input null
			if (TextUtils.isEmpty(checkCode)) {
				ToastUtils.showLongToast(activity, activity.getResources()
						.getString(
								ResourceLookup.getStringId(activity,
										"lj_input_checkcode")));
				return;
			}
			// Shown only after every check passes, and both the success and error callbacks hide
			// it.
			showProgress("正在验证...");
			// The seed comes from the current SDK config. ChangeBindPhoneView replaces that
			// config just before it navigates to this view.
			String seed = SdkConfigManager.getInstance().getConfig().getSeed();
			api.changePhone(seed, phone, checkCode, new ResponseCallback() {
				@Override
				public void onCancel(int requestCode) {

				}

				@Override
				public void onSuccess(int requestCode, Object data) {
					hideProgress();
					// Saves the bound number under the "phone" key, which ChangeBindPhoneView
					// reads when it sends a code to the current number.
					PreferenceStore.getInstance(activity).putString("phone",phone);
					// Closes the hosting activity through ActivityStack once the bind succeeds.
					ActivityStack.getInstance().finishActivity(activity);
					ToastUtils.showLongToast(activity, "绑定成功");
				}

				@Override
				public void onError(int requestCode, int errorCode, String msg) {
					hideProgress();
					// Error code 1005 switches from a toast to the re-login dialog; every other
					// code just shows the server message.
					if(errorCode == 1005){
						showErrorDialog("需要重新登录");
					}else{
						ToastUtils.showLongToast(activity, msg);
					}
				}

				@Override
				public void onFinish(int requestCode) {

				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView() {
		// With a null parent, the root element's XML layout params are not applied; the caller
		// attaches the returned view.
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(
				ResourceLookup.getLayoutId(activity, "lj_bind_phone"), null);

		backButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		closeButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_title"));
		// The layout, this field and the title string all use the name lj_bind_phone, but each is
		// looked up as a different resource type.
		phoneEdit = (EditText) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_bind_phone"));
		checkCodeEdit = (EditText) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_bind_phone_checkcode"));

		getCodeButton = (Button) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_login_getcode"));
		checkButton = (Button) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_login_check"));

		titleView.setText(ResourceLookup.getStringId(activity, "lj_bind_phone"));

		// Back and close are hidden and get no listener, so onClick never receives their ids.
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);

		getCodeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);

		// Counts down 60000 ms in 1000 ms steps, tied to the get-code button; it is started only
		// from the send-code success callback.
		countDownTimer = new SmsCountDownTimer(60000L, 1000L, getCodeButton);

		return rootView;
	}

	/**
	 * Each call creates a new loading dialog through DialogManager and marks loading active there.
	 * Cancelling the dialog is hooked up to abort requests.
	 */
	private void showProgress(String message) {
		// Show wait dialog
		progressDialog = DialogManager.getInstance(activity).createLoading(
				activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.showMessage(message);
	}

	// Cancel callback from dialog
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			api.cancelAll();
		}
	};

	/**
	 * Does nothing if DialogManager has no dialog or it is already hidden, so both callbacks can
	 * call it without checks. After dismissing, it clears DialogManager's reference.
	 */
	private void hideProgress() {
		if (DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity).getLoadingDialog()
						.isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}

	/**
	 * Show error dialog
	 * 
	 * @param message
	 *            error message
	 */
	public void showErrorDialog(final String message) {
		// Posted to the handler, so the dialog is built and shown on the handler's thread
		// whichever thread calls this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A new dialog is built only when none exists or the previous one is no longer
				// showing, so repeated 1005 errors yield one visible dialog.
				if (errorDialog == null || !errorDialog.isShowing()) {
					errorDialog = DialogBuilder
							.createStyled(
									activity,
									"lj_all_dialog",
									"lj_all_dialog",
									ResourceLookup
											.getStyleId(activity,
													"lj_dialog_style"))
							.build();
					TextView titleText = (TextView) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_title"));
					TextView contentText = (TextView) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_content"));
					Button cancelButton = (Button) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_cancle"));
					Button confirmButton = (Button) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_confirm"));

					titleText.setText("提示");
					contentText.setGravity(Gravity.CENTER);
					contentText.setText(message);
					// Only the confirm button stays visible, so confirming is the one action this
					// dialog offers.
					cancelButton.setVisibility(View.GONE);
					confirmButton.setText("返回游戏");
					confirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Order: dismiss the dialog, finish all activities, stop the account
							// service, clear the session, then tell the host through the session
							// callback that login is needed.
							dismissErrorDialog();
							ActivityStack.getInstance().finishAll();
							AccountController.getInstance().stopService(activity);
							AccountController.getInstance().clearSession();
							SdkState.getInstance().getSessionCallback()
									.onResponse(
											ProtocolHolder
													.getMessageBuilder()
													.buildCodeMessage(MessageBuilder.loginNeedAction));
						}
					});

					errorDialog.show();
				}
			}
		});
	}

	/**
	 * Also posted, so it runs after any show request already queued on the same handler.
	 */
	public void dismissErrorDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}
			}
		});
	}

}
