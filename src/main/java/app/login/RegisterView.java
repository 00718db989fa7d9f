/*
 * Builds and drives a sign-up screen. getView inflates the layout, binds its fields and wires the
 * back and register buttons to onClick. A register click trims both inputs and checks the
 * username, then the password. Only when both pass does it show a loading dialog and send them
 * through RequestApi.register. On success, a session with no phone number goes to the bind-phone
 * activity and this activity is finished; on error the server message is shown as a toast. getView
 * must run before any click, because onClick and the helpers use the fields it sets.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.activity.LJBindPhoneActivity;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.model.UserSession;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;

import java.util.regex.Pattern;

public class RegisterView implements View.OnClickListener, ViewProvider {

	private LayoutInflater inflater;
	private Activity activity;
	private View root;
	private EditText usernameInput;
	private EditText passwordInput;

	private ImageButton backButton;
	private TextView titleText;
	private ImageButton closeButton;
	private Button registerButton;
	/**
	 * These hold the last trimmed inputs as fields, so a value stays from one attempt to the next
	 * when getText returns null.
	 */
	private String username;
	private String password;
	private RequestApi api;
	private LoadingDialog loadingDialog;

	public RegisterView(Activity activity) {
		this.activity = activity;
		api = ApiManager.getApi();
	}

	@Override
	public View getView() {
		// Each call inflates a new layout and rebinds every field, so listeners and later reads
		// act on the most recent view.
		inflater = LayoutInflater.from(activity);
		root = inflater.inflate(ResourceLookup.getLayoutId(activity, "lj_user_register"), null);
		backButton = (ImageButton) root.findViewById(ResourceLookup.getViewId(activity, "lj_all_back"));
		titleText = (TextView) root.findViewById(ResourceLookup.getViewId(activity, "lj_title"));
		closeButton = (ImageButton) root.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));
		usernameInput = (EditText) root.findViewById(ResourceLookup.getViewId(activity, "lj_reg_username"));
		passwordInput = (EditText) root.findViewById(ResourceLookup.getViewId(activity, "lj_reg_password"));
		registerButton = (Button) root.findViewById(ResourceLookup.getViewId(activity, "lj_reg_register"));
		closeButton.setVisibility(View.GONE);
		titleText.setText(ResourceLookup.getStringId(activity, "lj_user_register"));
		// Only back and register get this listener, so the else branch in onClick means register.
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		return root;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_all_back")) {
			AppUtils.hideSoftKeyboard(activity);
			ControllerRegistry.getInstance().getLoginController(activity).navigateTo("back");
		} else {
			submitRegister();
			AppUtils.hideSoftKeyboard(activity);

		}
	}

	private void submitRegister() {
		if (usernameInput.getText() != null) {
			username = usernameInput.getText().toString().trim();
		}
		if (passwordInput.getText() != null) {
			password = passwordInput.getText().toString().trim();
		}
		// Username is checked first. A failure shows its toast, focuses that field and returns
		// before the password is checked or any request is sent.
		if (!validateUsername(activity, username)) {
			this.focusUsername();
			return;
		}
		if (!validatePassword(activity, password)) {
			this.focusPassword();
			return;
		}
		// The dialog is dismissed only in onSuccess and onError; onFinish and onCancel leave it as
		// it is.
		showLoading("正在注册...");
		api.register(username, password, new ResponseCallback() {

			@Override
			public void onSuccess(int responseId, Object response) {
				hideLoading();
				UserSession info = (UserSession) response;
				// Only an empty phone opens the bind-phone screen and finishes this activity; a
				// non-empty phone leaves the user on this page with no further action.
				if (TextUtils.isEmpty(info.getPhone())) {
					Intent intent = new Intent(activity, LJBindPhoneActivity.class);
					intent.putExtra("info", info);
					activity.startActivity(intent);
					// 结束掉该activity
					ActivityStack.getInstance().finishActivity(activity);
				}
			}

			@Override
			public void onError(int responseId, int errorCode, String errorMessage) {
				hideLoading();
				ToastUtils.showLongToast(activity, errorMessage);

			}

			@Override
			public void onFinish(int responseId) {

			}

			@Override
			public void onCancel(int responseId) {

			}
		});

		// This runs as soon as the request is sent, before any callback arrives.
		AppUtils.hideSoftKeyboard(activity);

	}

	private void focusUsername() {
		usernameInput.requestFocus();
	}

	private void focusPassword() {
		passwordInput.requestFocus();
	}

	/**
	 * The pattern needs a first letter or underscore followed by 1 to 15 letters, digits or
	 * underscores, so 2 to 16 characters in all. For example, "a1" passes, "a" is too short and
	 * "9abc" starts with a digit. Empty input gets the lj_username_null toast.
	 */
	private boolean validateUsername(Context context, String username) {
		boolean valid = false;
		String trimmed = username.trim();
		if (trimmed != null && !"".equals(trimmed)) {
			if (Pattern.compile("^[a-z_A-Z]\\w{1,15}$").matcher(trimmed).matches()) {
				valid = true;
			} else {
				ToastUtils.showShortToast(context, context.getResources().getString(ResourceLookup.getStringId(context, "lj_username_error")));
			}
		} else {
			ToastUtils.showShortToast(context, context.getResources().getString(ResourceLookup.getStringId(context, "lj_username_null")));
		}
		return valid;
	}

	/**
	 * Only the length is checked, 6 to 16 inclusive, and any characters pass. For example, "12345"
	 * gets lj_password_error, while null or empty input gets lj_password_null.
	 */
	private boolean validatePassword(Context context, String pwd) {
		if (pwd != null && !"".equals(pwd)) {
			if (pwd.length() >= 6 && pwd.length() <= 16) {
				return true;
			} else {
				ToastUtils.showShortToast(context, context.getResources().getString(ResourceLookup.getStringId(context, "lj_password_error")));
			}
		} else {
			ToastUtils.showShortToast(context, context.getResources().getString(ResourceLookup.getStringId(context, "lj_password_null")));
		}
		return false;
	}

	/**
	 * Cancelling the loading dialog cancels every request on the shared API object, not just the
	 * register call.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			api.cancelAll();
		}
	};

	private void showLoading(String message) {
		// The dialog is created and marked active in DialogManager, which is where hideLoading
		// looks for it.
		loadingDialog = DialogManager.getInstance(activity).createLoading(activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		loadingDialog.setOnCancelListener(cancelListener);
		loadingDialog.showMessage(message);
	}

	private void hideLoading() {
		// This dismisses the manager's loading dialog only while it is showing, then clears it
		// from the manager.
		if (DialogManager.getInstance(activity).getLoadingDialog() != null && DialogManager.getInstance(activity).getLoadingDialog().isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}

	}

}
