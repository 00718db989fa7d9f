/*
 * Runs a screen that checks an SMS code sent to the phone number stored in preferences before
 * moving on to the bind-phone screen. getView must run first: it inflates the layout, binds the
 * buttons to onClick and creates the countdown tied to the code button. The code button sends the
 * SMS and starts a 60-second countdown once the send succeeds. The check button submits the typed
 * code, stores the returned SdkConfig globally and navigates on. Loading and error dialogs go
 * through DialogManager and a Handler built in the constructor, and a re-login status tears down
 * the session.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.BackBlockingDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.model.SdkConfig;
import app.model.SdkConfigManager;
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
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

public class ChangeBindPhonePage implements OnClickListener, ViewProvider {

	private Activity activity;
	private LayoutInflater inflater;
	private ImageButton backBtn, closeBtn;
	private TextView title;
	private EditText checkCodeEdit;
	private Button getCodeButton, checkButton;
	private LoadingDialog loadingDialog;
	private View contentView;
	private RequestApi api;
	private SmsCountDownTimer smsCountDownTimer;
	private BackBlockingDialog errorDialog;
	/**
	 * Built with the no-argument constructor, so posts run on the looper of the thread that
	 * created the page; the dialog methods post through it from network callbacks.
	 */
	private Handler handler;

	public ChangeBindPhonePage(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		api = ApiManager.getApi();
		handler = new Handler();
	}

	@Override
	public View getView() {
		// Each call inflates a fresh view tree and overwrites every view field and the timer, so
		// onClick works on the widgets of the latest inflation.
		contentView = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_change_bind_phone"), null);
		backBtn = (ImageButton) contentView.findViewById(ResourceLookup.getViewId(activity, "lj_all_back"));
		closeBtn = (ImageButton) contentView.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));
		title = (TextView) contentView.findViewById(ResourceLookup.getViewId(activity, "lj_title"));
		title.setText("更换绑定");
		checkCodeEdit = (EditText) contentView.findViewById(ResourceLookup.getViewId(activity, "lj_change_bindphone_checkcode"));
		getCodeButton = (Button) contentView.findViewById(ResourceLookup.getViewId(activity, "lj_change_bindphone_getcode"));
		checkButton = (Button) contentView.findViewById(ResourceLookup.getViewId(activity, "lj_change_bindphone_check"));
		getCodeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		// 60000 ms with 1000 ms ticks makes a one-second countdown of 60 steps on the code button;
		// it starts only after a successful send.
		smsCountDownTimer = new SmsCountDownTimer(60000, 1000, getCodeButton);
		return contentView;
	}



	@Override
	public void onClick(View v) {

		// Back and close lead to the same "back" navigation; any click not matched by the first
		// three ids is handled as the check button.
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_all_back")) {

			ControllerRegistry.getInstance().getNavigationController(activity).navigateTo("back");

		} else if (v.getId() == ResourceLookup.getViewId(activity, "lj_all_close")) {

			ControllerRegistry.getInstance().getNavigationController(activity).navigateTo("back");

		} else if (v.getId() == ResourceLookup.getViewId(activity, "lj_change_bindphone_getcode")) {

			// The SMS goes to the stored "phone" preference, not to typed input, so the number on
			// record receives the code.
			String phoneNum = PreferenceStore.getInstance(activity).getString("phone");
			api.sendSmsCode(phoneNum, "0", new ResponseCallback() {
				@Override
				public void onSuccess(int actionId, Object response) {
					smsCountDownTimer.start();
				}

				@Override
				public void onFinish(int actionId) {

				}

				@Override
				public void onError(int actionId, int statusCode, String message) {
					ToastUtils.showLongToast(activity, message);
				}

				@Override
				public void onCancel(int actionId) {

				}
			});

		} else {

			// Trimmed before the empty check, so a code of only spaces is rejected with a toast
			// and no request is sent.
			String check = checkCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(check)) {
				ToastUtils.showLongToast(
						activity,
						activity.getResources().getString(
								ResourceLookup.getStringId(activity,
										"lj_input_checkcode")));
			} else {
				AppUtils.hideSoftKeyboard(activity);
				showLoading("正在请求服务器...");

				api.verifyOldPhone(check, new ResponseCallback() {
					@Override
					public void onSuccess(int actionId, Object response) {
						dismissLoading();

						// The config is published before navigating, so it is already in
						// SdkConfigManager when the "bind_phone" screen loads.
						SdkConfig config = (SdkConfig) response;
						SdkConfigManager.getInstance().setConfig(config);

						ControllerRegistry.getInstance().getNavigationController(activity).navigateTo("bind_phone");
					}

					@Override
					public void onFinish(int actionId) {

					}

					@Override
					public void onError(int actionId, int statusCode, String message) {
						dismissLoading();
						// Status 1005 opens the blocking re-login dialog; every other status only
						// toasts the server's message.
						if (statusCode == 1005) {
							showErrorDialog("需要重新登录");
						} else {
							ToastUtils.showLongToast(activity, message);
						}
					}

					@Override
					public void onCancel(int actionId) {

					}
				});
			}
		}
	}

	/**
	 * Set on the loading dialog, so cancelling that dialog calls cancelAll on the shared api for
	 * every pending request.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			api.cancelAll();
		}
	};

	private void showLoading(String message) {
		loadingDialog = DialogManager.getInstance(activity).createLoading(activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		loadingDialog.setOnCancelListener(cancelListener);
		loadingDialog.showMessage(message);
	}

	private void dismissLoading() {
		// Checks the manager's current loading dialog rather than the loadingDialog field, and
		// clears the manager's reference only when that dialog was showing.
		if (DialogManager.getInstance(activity).getLoadingDialog() != null && DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}

	public void showErrorDialog(final String message) {
		// Posted so it can be called from any response callback; the isShowing test keeps a second
		// call from stacking another dialog over a visible one.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorDialog == null || !errorDialog.isShowing()) {
					errorDialog = DialogBuilder.createStyled(activity, "lj_all_dialog", "lj_all_dialog", ResourceLookup.getStyleId(activity, "lj_dialog_style")).build();

					TextView title = (TextView) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_title"));
					TextView content = (TextView) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_content"));
					Button cancelButton = (Button) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_cancle"));
					Button confirmButton = (Button) errorDialog.findViewById(ResourceLookup.getViewId(activity, "lj_dialog_confirm"));
					title.setText("提示");
					content.setGravity(Gravity.CENTER);
					content.setText(message);
					// With cancel hidden, the confirm button is the only way out, and its click
					// logs the user out.
					cancelButton.setVisibility(View.GONE);
					confirmButton.setText("返回游戏");
					confirmButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// dismissErrorDialog is itself posted, so finishing the activities,
							// stopping the service, clearing the session and sending
							// loginNeedAction to the session callback all run before the dismiss
							// does.
							dismissErrorDialog();
							ActivityStack.getInstance().finishAll();
							AccountController.getInstance().stopService(activity);
							AccountController.getInstance().clearSession();
							SdkState.getInstance().getSessionCallback().onResponse(ProtocolHolder.getMessageBuilder().buildCodeMessage(MessageBuilder.loginNeedAction));
						}
					});
					errorDialog.show();
				}
			}
		});
	}

	public void dismissErrorDialog() {

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog was built or it is already gone.
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}
			}
		});
	}
}
