/*
 * Presents the portrait login form and sends its user name and password to the login API, then
 * routes the user by the returned session. getView inflates the layout, fills the name field from
 * the stored account summary, hides the back button and listens on close, login, register and
 * forget-password. onClick hides the keyboard and either navigates or calls submit. submit
 * validates both inputs in order, then shows a cancellable loading dialog with text from resources
 * and starts the request. A session without a phone leads to the bind-phone activity; one with a
 * phone is saved and reported to the SDK login callback, and the account service is started.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.activity.LJBindPhoneActivity;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.PreferenceStore;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.message.ProtocolHolder;
import app.model.AccountInfo;
import app.model.UserSession;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;
import userstore.DataStoreLocator;

public class LoginPage implements View.OnClickListener, ViewProvider{

	private TextView titleView, forgetPasswordView;
	private EditText usernameField, passwordField;
	private Button loginButton, registerButton;
	private ImageButton backButton, closeButton;
	private Activity activity;
	private RequestApi userService;
	private View view;
	private LayoutInflater inflater;
	private LoadingDialog progressDialog;
	/**
	 * Set by submit from the trimmed fields; validateUsername matches against this.username, so it
	 * must be current before the check.
	 */
	private String username, password;
	private AccountInfo cachedUser;
	private String savedUsername;
	/**
	 * Fires when the loading dialog is cancelled and calls cancelAll on the API object; the
	 * request callback's own onCancel does nothing.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener(){

		@Override
		public void onCancel(DialogInterface arg0){
			userService.cancelAll();
		}

	};

	public LoginPage(Activity activity){
		this.activity = activity;
		userService = ApiManager.getApi();
	}

	@Override
	public View getView(){
		// With no stored summary, savedUsername remains null and the name field gets no saved
		// name.
		cachedUser = DataStoreLocator.getStore().loadSummary();
		if(cachedUser != null){
			savedUsername = cachedUser.getUserName();
		}

		inflater = LayoutInflater.from(activity);
		view = inflater.inflate(ResourceLookup.getLayoutId(activity,
				"lj_user_login"), null);
		backButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_back"));
		titleView = (TextView) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_title"));
		closeButton = (ImageButton) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_all_close"));
		usernameField = (EditText) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_login_username"));
		passwordField = (EditText) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_login_password"));
		loginButton = (Button) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_now_login"));
		registerButton = (Button) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_login_register"));
		forgetPasswordView = (TextView) view.findViewById(ResourceLookup
				.getViewId(activity, "lj_login_forgetpwd"));

		// Replaces the paint flags with only the underline flag, so the text is drawn underlined.
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		backButton.setVisibility(View.GONE);// 隐藏返回按钮
		titleView.setText(ResourceLookup.getStringId(activity,
				"lj_user_login"));
		usernameField.setText(savedUsername);

		closeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v){
		// The ids are resolved by name at click time. The final else catches any view that is not
		// close, login or register, and the forget-password text is the only such view given this
		// listener.
		if(v.getId() == ResourceLookup.getViewId(activity, "lj_all_close")){
			AppUtils.hideSoftKeyboard(activity);
			ControllerRegistry.getInstance().getLoginController(activity)
					.navigateTo("back");
		}else if(v.getId() == ResourceLookup.getViewId(activity,
				"lj_now_login")){
			// The keyboard is hidden after submit returns, on both the validation-failure path and
			// the request path.
			submit();
			AppUtils.hideSoftKeyboard(activity);
		}else if(v.getId() == ResourceLookup.getViewId(activity,
				"lj_login_register")){
			AppUtils.hideSoftKeyboard(activity);
			ControllerRegistry.getInstance().getLoginController(activity)
					.navigateTo("register_view");
		}else{
			AppUtils.hideSoftKeyboard(activity);
			ControllerRegistry.getInstance().getLoginController(activity)
					.navigateTo("forgetpwd_view");
		}
	}

	private void submit(){
		if(usernameField.getText() != null){
			username = usernameField.getText().toString().trim();
		}

		if(passwordField.getText() != null){
			password = passwordField.getText().toString().trim();
		}

		// The user name is checked first; failure returns before password validation, so the user
		// sees one toast and focus moves to that field.
		boolean ready = validateUsername(activity, username);
		if(!ready){
			focusUsername();
			return;
		}

		ready = validatePassword(activity, password);
		if(!ready){
			focusPassword();
			return;
		}

		// The loading message comes from the "lj_loading_msgs" string resource.
		showProgress(activity.getResources().getString(
				ResourceLookup.getStringId(activity, "lj_loading_msgs")));
		userService.login(username, password, new ResponseCallback(){

			@Override
			public void onCancel(int apiCode){
			}

			@Override
			public void onSuccess(int apiCode, Object obj){
				hideProgress();
				UserSession info = (UserSession) obj;
				// TextUtils.isEmpty treats null and "" alike; either way the session is passed as
				// "info" to the bind-phone activity and this activity finishes without reporting a
				// login result.
				if(TextUtils.isEmpty(info.getPhone())){
					Intent intent = new Intent(activity,
							LJBindPhoneActivity.class);
					intent.putExtra("info", info);
					activity.startActivity(intent);
					ActivityStack.getInstance().finishActivity(activity);

				}else{
					Log.i("XM", info.getPhone());
					// The phone is stored under "phone" first; then the activity finishes and the
					// SDK callback gets a login result built from the user id and token.
					PreferenceStore.getInstance(activity)
							.putString("phone", info.getPhone());
					ActivityStack.getInstance().finishActivity(activity);

					SdkState.getInstance().getLoginCallback()
							.onResponse(ProtocolHolder.getMessageBuilder().buildLoginResult(info.getUserId(), info.getToken()));

					AccountController.getInstance().startService(
							activity, null, true);
				}

			}

			@Override
			public void onError(int apiCode, int errorCode,
			                    String message){
				// The dialog is dismissed before the server's message is shown in a long toast.
				hideProgress();
				ToastUtils.showLongToast(activity, message);
			}

			@Override
			public void onFinish(int apiCode){
			}

		});
	}

	private void focusUsername(){
		usernameField.requestFocus();
	}

	private void focusPassword(){
		passwordField.requestFocus();
	}

	/**
	 * An empty name after trimming is rejected with the null-name toast. A non-empty name passes
	 * if it is a letter or underscore followed by 1 to 15 word characters (2 to 16 total, so "a"
	 * fails and "a_1" passes), or 11 digits of the form 1, then 3/5/7/8, then nine digits, for
	 * example "15012345678".
	 */
	private boolean validateUsername(Context context, String username){
		String val = username.trim();
		if(val == null || "".equals(val)){
			ToastUtils.showShortToast(context, context
					.getResources().getString(ResourceLookup.getStringId(
							context, "lj_username_null")));
			return false;
		}

		// The match reads the field this.username; submit passes that field as the argument, so
		// both hold the same text.
		if(!this.username.matches("^[a-z_A-Z]\\w{1,15}$")
				&& !this.username.matches("^(1[3578]\\d{9})$")){
			ToastUtils.showShortToast(context, context
					.getResources().getString(ResourceLookup.getStringId(
							context, "lj_username_error")));
			return false;
		}
		return true;
	}

	/**
	 * Accepts 6 through 16 characters after trimming; "12345" (5) is rejected, and so is a
	 * 17-character password.
	 */
	private boolean validatePassword(Context context, String pwd){
		if(pwd == null || "".equals(pwd)){
			ToastUtils.showShortToast(context, context
					.getResources().getString(ResourceLookup.getStringId(
							context, "lj_password_null")));
			return false;
		}

		if(pwd.length() < 6 || pwd.length() > 16){
			ToastUtils.showShortToast(context, context
					.getResources().getString(ResourceLookup
							.getStringId(context, "lj_password_error")));
			return false;
		}
		return true;
	}

	private void showProgress(String msg){
		// A fresh dialog is created through the shared manager on every call and marked active
		// there; the field holds the latest one.
		progressDialog = DialogManager.getInstance(activity)
				.createLoading(activity, msg);
		DialogManager.getInstance(activity).setLoadingActive(true);
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.showMessage(msg);
	}

	private void hideProgress(){
		// Works on the manager's current dialog and acts only if it exists and is showing, so
		// calling it twice is harmless.
		if(DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity)
						.getLoadingDialog().isShowing()){
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}

}
