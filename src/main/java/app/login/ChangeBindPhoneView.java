/*
 * Builds a phone-binding screen, using the same layout and flow as the login package's
 * BindPhoneView: one button requests an SMS code and the other submits phone and code to bind.
 * getView must be called first, because it inflates the layout, reads the UserSession from the
 * intent extra "info", attaches onClick to both buttons and creates the countdown timer. A
 * successful bind stores the number, finishes the activity, sends a login result through the SDK
 * login callback and starts the account service. The bind request runs under a DialogManager
 * loading dialog, and cancelling that dialog cancels all pending api requests.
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
import app.message.ProtocolHolder;
import app.model.UserSession;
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

public class ChangeBindPhoneView implements View.OnClickListener,ViewProvider {
	
	private Activity activity;
	private View view;
	private LayoutInflater inflater;
	private RequestApi api;
	private ImageButton backButton,closeButton;
	private TextView titleView;
	private EditText phoneInput,checkCodeInput;
	private Button getCodeButton,checkButton;
	/**
	 * Created in getView; it starts only in the send-code success callback.
	 */
	private SmsCountDownTimer countDownTimer;
	/**
	 * Supplies the user id and token for the login result, so the intent that opened the activity
	 * must carry it under "info".
	 */
	private UserSession info;
	/**
	 * Assigned in showLoading; dismissLoading works on DialogManager's stored dialog instead.
	 */
	private LoadingDialog loadingDialog;

	public ChangeBindPhoneView(Activity activity) {
		super();
		this.activity = activity;
		api = ApiManager.getApi();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden first, even when validation then rejects the input.
		AppUtils.hideSoftKeyboard(activity);
		// Only the get-code and check buttons get this listener, so any id other than get-code is
		// treated as the check button.
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_login_getcode")) {
			String phone = phoneInput.getText().toString().trim();
			// The phone must be non-empty after trimming and match 11 digits: a 1, then 3, 5, 7 or
			// 8, then nine digits. For example "18000000000" passes and "10000000000" fails.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showLongToast(
						activity,
						activity.getResources().getString(
								ResourceLookup.getStringId(activity,
										"lj_input_phone")));
				return;
			} else if (!phone.matches("^(1[3578]\\d{9})$")) {
				ToastUtils
						.showLongToast(
								activity,
								activity.getResources()
										.getString(
												ResourceLookup
														.getStringId(
																activity,
																"lj_check_phone_len")));
				return;
			}
			// The "0" argument is passed as written. onFinish and onCancel are empty, so only
			// onSuccess and onError have any effect.
			api.sendSmsCode(phone, "0", new ResponseCallback() {

				@Override
				public void onSuccess(int requestCode, Object targetObj) {
					countDownTimer.start();
				}

				@Override
				public void onFinish(int requestCode) {
				}

				// Code 1203 shows the send-failure text; other errors show their message and leave
				// the button enabled.
				@Override
				public void onError(int requestCode, int code, String msg) {
					if (code == 1203) {
						ToastUtils
								.showLongToast(
										activity,
										activity.getResources()
												.getString(
														ResourceLookup
																.getStringId(
																		activity,
																		"lj_send_code_fail")));
						return;
					}
					ToastUtils.showLongToast(activity, msg);
				}

				@Override
				public void onCancel(int requestCode) {
				}
			});
		} else {
			// The same phone checks are repeated because binding can be tried without sending a
			// code first.
			final String phone = phoneInput.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showLongToast(
						activity,
						activity.getResources().getString(
								ResourceLookup.getStringId(activity,
										"lj_input_phone")));
				return;
			} else if (!phone.matches("^(1[3578]\\d{9})$")) {
				ToastUtils
						.showLongToast(
								activity,
								activity.getResources()
										.getString(
												ResourceLookup
														.getStringId(
																activity,
																"lj_check_phone_len")));
				return;
			}

			// Only emptiness is checked for the code before submission.
			final String checkCode = checkCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(checkCode)) {
				ToastUtils
						.showLongToast(
								activity,
								activity.getResources()
										.getString(
												ResourceLookup
														.getStringId(
																activity,
																"lj_input_checkcode")));
				return;
			}
			// The dialog appears only after all local checks have passed, so no early return
			// leaves it showing.
			showLoading("正在验证...");
			api.bindPhone(phone, checkCode,  new ResponseCallback() {

				@Override
				public void onSuccess(int requestCode, Object targetObj) {
					// The loading dialog is closed before the activity it belongs to is finished.
					dismissLoading();
					// The validated, trimmed number is saved under the preference key "phone".
					PreferenceStore.getInstance(activity).putString("phone",
							phone);
					// The login result uses info's user id and token and ignores targetObj.
					ActivityStack.getInstance().finishActivity(activity);
					// 发送登陆成功的消息
					SdkState
							.getInstance()
							.getLoginCallback()
							.onResponse(
									(ProtocolHolder
											.getMessageBuilder()
											.buildLoginResult(info.getUserId(),
													info.getToken())));

					// The account service is started with null and true once the login result has
					// been sent.
					AccountController.getInstance().startService(activity,
							null, true);
				}

				@Override
				public void onFinish(int requestCode) {
				}

				@Override
				public void onError(int requestCode, int code, String msg) {
					// Any bind failure closes the dialog and shows the server's message, whatever
					// the error code.
					dismissLoading();
					ToastUtils.showLongToast(activity, msg);
				}

				@Override
				public void onCancel(int requestCode) {
					
				}
			});
		}
	}

	@Override
	public View getView() {
		// If the intent has no "info" extra this is null, and the failure appears only once a bind
		// succeeds.
		info=(UserSession) activity.getIntent().getSerializableExtra("info");
		inflater = LayoutInflater.from(activity);
		// The view is inflated without a parent; the controller that asked for it attaches it as
		// the content view.
		view = inflater.inflate(ResourceLookup.getLayoutId(activity,
				"lj_bind_phone"), null);
		backButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		closeButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		titleView = (TextView) view.findViewById(ResourceLookup.getViewId(activity,
				"lj_title"));
		phoneInput = (EditText) view.findViewById(ResourceLookup.getViewId(activity,
				"lj_bind_phone"));
		checkCodeInput = (EditText) view.findViewById(ResourceLookup.getViewId(activity,
				"lj_bind_phone_checkcode"));
		getCodeButton = (Button) view.findViewById(ResourceLookup.getViewId(activity,
				"lj_login_getcode"));
		checkButton = (Button) view.findViewById(ResourceLookup.getViewId(activity,
				"lj_login_check"));

		// 初始化控件
		titleView.setText(ResourceLookup.getStringId(activity,
				"lj_bind_phone"));

		// Back and close controls are hidden on this screen.
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		
		getCodeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		// The timer is given the get-code button, so it must be created after that button is
		// looked up.
		countDownTimer = new SmsCountDownTimer(60000, 1000, getCodeButton);
		return view;
	}
	
	
	/**
	 * The dialog is created and marked active in DialogManager so that dismissLoading can find it
	 * there; cancelling it triggers cancelListener.
	 */
	private void showLoading(String msg) {
		loadingDialog = DialogManager.getInstance(activity).createLoading(
				activity, msg);
		DialogManager.getInstance(activity).setLoadingActive(true);
		loadingDialog.setOnCancelListener(cancelListener);
		loadingDialog.showMessage(msg);
	}

	/**
	 * 统一加载对话框取消监听器
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog cancels all requests pending on api.
			api.cancelAll();
		}
	};
	
	private void dismissLoading() {
		// Does nothing unless DialogManager holds a showing dialog. It dismisses that dialog and
		// clears the stored reference, so repeated calls are harmless.
		if (DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity).getLoadingDialog()
						.isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}
}
