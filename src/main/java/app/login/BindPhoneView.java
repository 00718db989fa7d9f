/*
 * Builds a phone-binding screen and handles its two buttons: one asks the server to send an SMS
 * code and the other submits the phone number and code to bind them. getView must run before any
 * click, because it inflates the layout, reads the UserSession from the activity's intent extra
 * "info", attaches onClick to both buttons and creates the countdown timer. After a successful
 * bind the number is stored, the activity is finished, a login result goes to the SDK login
 * callback and the account service is started. A loading dialog, tracked through DialogManager,
 * covers the bind request, and cancelling it cancels every pending api request.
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

public class BindPhoneView implements View.OnClickListener, ViewProvider {

	private Activity activity;
	private View view;
	private LayoutInflater inflater;
	private RequestApi api;
	private ImageButton backButton, closeButton;
	private TextView titleView;
	private EditText phoneInput, checkCodeInput;
	private Button getCodeButton, checkButton;
	/**
	 * Created in getView and started only when the SMS request succeeds, so a failed send never
	 * starts it.
	 */
	private SmsCountDownTimer countDownTimer;
	/**
	 * Read from the intent in getView; the bind success path takes its user id and token, so the
	 * launching intent must carry a UserSession under "info".
	 */
	private UserSession info;
	/**
	 * Assigned by showLoading; dismissLoading does not read it and closes whatever dialog
	 * DialogManager currently holds.
	 */
	private LoadingDialog loadingDialog;

	public BindPhoneView(Activity activity) {
		super();
		this.activity = activity;
		api = ApiManager.getApi();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any branch runs, including the ones that return early on
		// bad input.
		AppUtils.hideSoftKeyboard(activity);
		// getView attaches this listener only to the get-code and check buttons, so any id other
		// than the get-code button's takes the bind path.
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_login_getcode")) {
			String phone = phoneInput.getText().toString().trim();
			// Trimmed input must be non-empty and exactly 11 digits: a 1, then 3, 5, 7 or 8, then
			// nine more digits. For example "15000000000" passes, while "1500000000" (ten digits)
			// and "12000000000" fail.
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
			// The "0" argument is passed unchanged. The onFinish and onCancel callbacks do
			// nothing, so only success or error produces any visible result.
			api.sendSmsCode(phone, "0", new ResponseCallback() {

				@Override
				public void onSuccess(int requestCode, Object targetObj) {
					countDownTimer.start();
				}

				@Override
				public void onFinish(int requestCode) {
				}

				// Error code 1203 shows the send-failure text; other failures show the message.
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
			// The phone is checked again because this path can run without get-code ever having
			// been pressed.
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

			// The code is only checked for emptiness before it is sent.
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
			// Loading is shown only after every local check passes, so an early return never
			// leaves a dialog open.
			showLoading("正在验证...");
			api.bindPhone(phone, checkCode, new ResponseCallback() {

				@Override
				public void onSuccess(int requestCode, Object targetObj) {
					// The dialog is dismissed before the activity it was created on is finished.
					dismissLoading();
					// The bound number is stored under the key "phone", using the trimmed value
					// that was validated above.
					PreferenceStore.getInstance(activity).putString("phone",
							phone);
					// The login result is built from the session in info; the response object
					// targetObj is not used.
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

					// Starts the account service with a null second argument and true, after the
					// login result has been delivered.
					AccountController.getInstance().startService(activity,
							null, true);
				}

				@Override
				public void onFinish(int requestCode) {
				}

				@Override
				public void onError(int requestCode, int code, String msg) {
					// Every bind error closes the loading dialog and shows the server's message;
					// unlike send-code, no error code gets special handling.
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
		// getSerializableExtra returns null when "info" is absent, and the code does not notice
		// until the bind success callback reads it.
		info = (UserSession) activity.getIntent().getSerializableExtra("info");
		inflater = LayoutInflater.from(activity);
		// The layout is inflated with no parent, so the caller attaches the returned view itself,
		// as the controllers do with setContentView.
		view = inflater.inflate(
				ResourceLookup.getLayoutId(activity, "lj_bind_phone"), null);
		backButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		closeButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		titleView = (TextView) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_title"));
		
		phoneInput = (EditText) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_bind_phone"));
		checkCodeInput = (EditText) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_bind_phone_checkcode"));
		getCodeButton = (Button) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_login_getcode"));
		checkButton = (Button) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_login_check"));
		
	
		// 初始化控件
		titleView.setText(ResourceLookup.getStringId(activity,"lj_bind_phone"));

		// Back and close buttons are hidden on this screen.
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);

		
		getCodeButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		// The timer is created after getCodeButton has been found, because it is given that
		// button.
		countDownTimer = new SmsCountDownTimer(60000, 1000, getCodeButton);
		return view;
	}

	/**
	 * The dialog is created through DialogManager and marked active there, which is where
	 * dismissLoading later looks for it. Cancelling it fires cancelListener.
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
			// Cancelling the dialog cancels every pending request on api, not only the bind
			// request.
			api.cancelAll();
		}
	};

	private void dismissLoading() {
		// Acts only when DialogManager holds a dialog that is showing. The stored reference is
		// cleared after dismissal, so a second call does nothing.
		if (DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity).getLoadingDialog()
						.isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}
}
