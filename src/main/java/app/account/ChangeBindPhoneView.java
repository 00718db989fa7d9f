/*
 * Runs the first step of changing a bound phone: proving control of the current number before a
 * new one is bound. There is no phone field; the number is read from preferences under the "phone"
 * key, which BindPhoneView2 writes after a successful bind. onClick sends an SMS code to that
 * number, then submits the entered code. On success the response replaces the global SDK config,
 * and navigation moves to the bind_phone screen, which reads its seed from that config. Back and
 * close both navigate back, and error code 1005 opens the same logout dialog as the bind screen.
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
import app.nav.ControllerRegistry;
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
 * 修改绑定手机
 */

public class ChangeBindPhoneView implements View.OnClickListener, ViewProvider {
	private View rootView;
	/**
	 * Obtained once in the constructor and reused by every getView call.
	 */
	private LayoutInflater inflater;
	private Activity activity;
	private EditText checkCodeEdit;
	private Button getCodeButton;
	private Button checkButton;
	/**
	 * Set by showProgress, while hideProgress works through DialogManager's reference.
	 */
	private LoadingDialog progressDialog;
	private RequestApi api;
	/**
	 * Made in getView and started only by the send-code success callback.
	 */
	private SmsCountDownTimer countDownTimer;
	/**
	 * Tied to the constructing thread's looper; showing and dismissing the error dialog are posted
	 * to it.
	 */
	private Handler handler;
	private BackBlockingDialog errorDialog;
	private ImageButton backButton;
	private ImageButton closeButton;
	private TextView titleView;

	public ChangeBindPhoneView(Activity activity){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		api = ApiManager.getApi();
		handler = new Handler();
	}
	@Override
	public View getView() {
		rootView = inflater.inflate(
				ResourceLookup.getLayoutId(activity, "lj_change_bind_phone"), null);

		backButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		closeButton = (ImageButton) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		titleView = (TextView) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_title"));
		titleView.setText("更换绑定");

		checkCodeEdit = (EditText) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_change_bindphone_checkcode"));

		getCodeButton = (Button) rootView.findViewById(ResourceLookup.getViewId(
				activity, "lj_change_bindphone_getcode"));
		checkButton = (Button) rootView.findViewById(ResourceLookup
				.getViewId(activity, "lj_change_bindphone_check"));

		// All four buttons share one listener, and onClick tells them apart by resource id; the
		// check button is the fall-through case.
		getCodeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		countDownTimer = new SmsCountDownTimer(60000L, 1000L, getCodeButton);

		return rootView;
	}

	@Override
	public void onClick(View view) {
		// Back and close both navigate to "back", so the two buttons behave the same.
		if (view.getId() == ResourceLookup.getViewId(activity, "lj_all_back")) {
			// 返回
			ControllerRegistry.getInstance().getNavigationController(activity)
					.navigateTo("back");
		} else if (view.getId() == ResourceLookup.getViewId(activity,
				"lj_all_close")) {
			// 关闭返回
			ControllerRegistry.getInstance().getNavigationController(activity)
					.navigateTo("back");

		} else if (view.getId() == ResourceLookup.getViewId(activity, "lj_change_bindphone_getcode")) {
			// Sends the code to the number saved under "phone" by the bind screen rather than to a
			// typed value.
			final String phone = PreferenceStore.getInstance(activity).getString("phone");
			api.sendSmsCode(phone, "0", new ResponseCallback() {
				@Override
				public void onCancel(int requestCode) {

				}

				@Override
				public void onSuccess(int requestCode, Object data) {
					// The 60000 ms countdown on the get-code button starts only once the server
					// accepts the send.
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
		}else { // 验证
			// Only emptiness is checked. The keyboard is hidden after that check passes, so an
			// empty code leaves the keyboard open.
			final String checkCode = checkCodeEdit.getText().toString().trim();

			// Input null
			if (TextUtils.isEmpty(checkCode)) {
				ToastUtils.showLongToast(activity, activity.getResources()
						.getString(
								ResourceLookup.getStringId(activity,
										"lj_input_checkcode")));
				return;
			}
			AppUtils.hideSoftKeyboard(activity);
			// Shown before the request and hidden first thing in both the success and error
			// callbacks.
			showProgress("正在请求服务器...");
			api.verifyOldPhone(checkCode, new ResponseCallback() {
				@Override
				public void onCancel(int requestCode) {

				}

				@Override
				public void onSuccess(int requestCode, Object data) {
					// Hidden before the config swap and navigation, so the loading dialog is gone
					// when the next screen appears.
					hideProgress();
					// The returned data replaces the global SDK config before navigation, so the
					// bind screen reads the new seed from it.
					SdkConfigManager.getInstance().setConfig((SdkConfig) data);
					// The cast needs the success data to be an SdkConfig. Navigation runs only
					// after the config is stored, which is the order BindPhoneView2 relies on for
					// its seed.
					ControllerRegistry.getInstance().getNavigationController(activity).navigateTo("bind_phone");
				}

				@Override
				public void onError(int requestCode, int errorCode, String msg) {
					hideProgress();
					// Code 1005 opens the re-login dialog; any other error only toasts the server
					// message.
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
	 * Builds a new loading dialog through DialogManager on each call, marks loading active, and
	 * links cancellation to the api.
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
	 * Safe to call whether or not a dialog is showing. When DialogManager holds a showing dialog,
	 * it dismisses it and clears the stored reference.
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
		// Posted through the handler so the dialog is built on the handler's thread, whichever
		// thread the error callback runs on.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Builds a fresh dialog only when none is showing, so back-to-back 1005 errors do
				// not stack dialogs.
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
					cancelButton.setVisibility(View.GONE);
					confirmButton.setText("返回游戏");
					confirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same logout order as the bind screen: dismiss, finish all
							// activities, stop the service, clear the session, then notify the
							// host.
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
	 * Posted as well, so it runs after any pending show request on this handler.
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
