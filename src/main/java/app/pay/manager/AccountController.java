/*
 * Drives the game-facing account flows: init, login with auto-login from a saved token, pay,
 * logout and exit. It stores the activity, game info, pay info and callbacks in the SdkState
 * singleton, and reports results to the game as messages built by ProtocolHolder's MessageBuilder.
 * Auto-login shows a dialog and checks the saved token after a three-second handler delay. If the
 * session has no bound phone, a bind-phone dialog with an SMS code step must succeed before login
 * is reported. init must run before any dialog is shown, since DialogBuilder reads the game info
 * it stores.
 */
package app.pay.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.AccountInfo;
import app.model.UserSession;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;

import com.torrotia.platform.TORROTIACallBack;
import com.torrotia.platform.TORROTIAGameInfo;
import com.torrotia.platform.TORROTIAPayInfo;
import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.activity.LJLoginActivity;
import com.torrotia.platform.activity.LJPayCenterActivity;
import com.torrotia.platform.service.SuspensionServiceHelper;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.PreferenceStore;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.SmsCountDownTimer;
import com.torrotia.platform.util.ToastUtils;

import download.DownloadManager;
import download.HttpClient;

import userstore.DataStoreLocator;

import java.util.ArrayList;

public class AccountController {
	/**
	 * Set only by init and login; pay and exit update SdkState's activity but not this one, so
	 * every dialog uses the activity from the last init or login.
	 */
	private Activity currentActivity;
	private BackBlockingDialog autoLoginDialog; // 自动登录dialog
	private BackBlockingDialog bindPhoneDialog; // 绑定手机号dialog
	private BackBlockingDialog exitDialog; // 退出dialog
	private LoadingDialog loadingDialog; // 加载dialog
	private static AccountController instance; // 单例
	private RequestApi apiService;
	private SdkState sdkState;
	/**
	 * Created with no looper argument, so it belongs to the thread that first calls getInstance;
	 * every dialog step below is posted to it.
	 */
	private Handler handler;
	/**
	 * Set by a successful token check and read again when phone binding succeeds, so binding
	 * reports that same user id and token.
	 */
	UserSession userInfo;
	/**
	 * Kept between calls, so an init error code missing from the switch reports whatever message
	 * was set last, which is null the first time.
	 */
	private String errorMessage;
	/**
	 * Replaced, not stopped, on each code request.
	 */
	private SmsCountDownTimer codeTimer; /* 计时器 */
	/**
	 * Filled from the saved account in login, before the delayed token check and the dialog title
	 * read them.
	 */
	private String userId, token , accountName; // 传过去的用户id，token和帐号名

	private AccountController() {
		this.sdkState = SdkState.getInstance();
		this.apiService = ApiManager.getApi();
		this.handler = new Handler();
	}

	public synchronized static AccountController getInstance() {
		if (instance == null)
			instance = new AccountController();
		return instance;
	}

	/**
	 * Stores the activity, game info and callback in SdkState and sets up the message and HTTP
	 * helpers. It then starts the API's init request, whose result reaches the callback as an init
	 * success or init failure message.
	 */
	public void init(Activity activity, TORROTIAGameInfo gameInfo,
			final TORROTIACallBack callback) {
		this.sdkState.setActivity(activity);
		this.sdkState.setGameInfo(gameInfo);
		this.sdkState.setLoginCallback(callback);
		this.currentActivity = activity;
		
		ProtocolHolder.init();
		HttpClient.init();

		this.apiService.init(new ResponseCallback() {

			@Override
			public void onCancel(int requestCode) {

			}

			@Override
			public void onSuccess(int requestCode, Object obj) {
				// 初始化成功
				callback.onResponse(ProtocolHolder.getMessageBuilder()
						.buildCodeMessage(MessageBuilder.initSuccessAction));
			}

			@Override
			public void onFinish(int requestCode) {

			}

			@Override
			public void onError(int requestCode, int errcode, String errMsg) {

				// 1111 and no-network both map to the generic error text; 1112 and 1113 pick the
				// app id and app key texts.
				switch (errcode) {
				case 1111:
					errorMessage = currentActivity.getResources().getString(
							ResourceLookup
									.getStringId(currentActivity,
											"lj_gener_error"));
					break;
				case 1112:
					errorMessage = currentActivity.getResources().getString(
							ResourceLookup
									.getStringId(currentActivity,
											"lj_appid_error"));
					break;
				case 1113:
					errorMessage = currentActivity.getResources().getString(
							ResourceLookup
									.getStringId(currentActivity,
											"lj_appkey_error"));
					break;
				case DownloadManager.NO_NETWORK:
					errorMessage = currentActivity.getResources().getString(
							ResourceLookup
									.getStringId(currentActivity,
											"lj_gener_error"));
					break;
				}
				// Runs for every error code, listed or not.
				callback.onResponse(ProtocolHolder.getMessageBuilder()
						.buildErrorResult(MessageBuilder.initFailAction,
								errorMessage));
			}
		});
	}

	/**
	 * Stores the callback as both the login and the session callback. If there is no saved user,
	 * or the saved user's token is empty, it opens the login screen; otherwise it starts
	 * auto-login.
	 */
	public void login(Activity activity, final TORROTIACallBack callback) {
		this.sdkState.setActivity(activity);
		this.sdkState.setLoginCallback(callback);
		this.sdkState.setSessionCallback(callback);
		currentActivity = activity;
		
		//没有保存的帐号时直接进入登录界面
		if (DataStoreLocator.getStore().hasNoUser()) {
			Intent intent = new Intent(activity, LJLoginActivity.class);
			activity.startActivity(intent);
			return;
		}
		
		//如果不是第一次登陆则读取上次登陆的存储信息
		AccountInfo account = DataStoreLocator.getStore().loadSummary();
		
		//如果已经登陆则将session传到自动登录界面自动登陆
		if (!TextUtils.isEmpty(account.getToken())) {
			this.userId = account.getUserId();
			this.token = account.getToken();
			this.accountName = account.getUserName();
			showAutoLoginDialog();
			// 3 * 1000 gives 3000 ms, during which the change-account button can remove this task
			// before the token check runs.
			handler.postDelayed(autoLoginTask, 3 * 1000);
		} else {
			// A saved user with an empty token also goes straight to the login screen.
			Intent intent = new Intent(activity, LJLoginActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Puts the pay callback into the login-callback slot, replacing the one that login stored,
	 * then opens the pay center screen.
	 */
	public void pay(Activity activity, TORROTIAPayInfo payInfo,
			final TORROTIACallBack callback) {
		this.sdkState.setActivity(activity);
		this.sdkState.setPayInfo(payInfo);
		this.sdkState.setLoginCallback(callback);
		Intent intent = new Intent(activity, LJPayCenterActivity.class);
		activity.startActivity(intent);

	}
	
	//注销的回调同样保存为登录回调
	public void logout(Activity activity, TORROTIACallBack callback) {
		this.sdkState.setActivity(activity);
		this.sdkState.setLoginCallback(callback);
		// Clears the saved user, stops the floating service and finishes the SDK activities before
		// the game is told logout succeeded.
		clearSession();
		stopService(activity);
		ActivityStack.getInstance().finishAll();
		callback.onResponse(ProtocolHolder.getMessageBuilder()
				.buildCodeMessage(MessageBuilder.logoutSuccessAction));
	}

	public void clearSession() {
		// 清除登录session
		DataStoreLocator.getStore().clearUser();
	}

	/**
	 * The callback stored here is the one the exit dialog's confirm button reports through.
	 */
	public void exit(Activity activity, TORROTIACallBack callback) {
		sdkState.setActivity(activity);
		sdkState.setLoginCallback(callback);
		showExitDialog();
	}
	
	/** 停止服务 */
	public void stopService(Activity activity) {
		SuspensionServiceHelper.getInstance().stopSuspensionService(activity);
	}

	// ================================= 自动登录 ==============================================
	protected void showAutoLoginDialog() {
		// Posted to the handler. Building is skipped while a dialog is already showing, so
		// repeated calls do not stack dialogs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (autoLoginDialog == null || !autoLoginDialog.isShowing()) {
					// The same layout name is used for both orientations, so orientation does not
					// change this dialog.
					autoLoginDialog = DialogBuilder.createStyled(currentActivity,
							"lj_auto_login", "lj_auto_login",
							ResourceLookup.getStyleId(currentActivity, "lj_dialog_style"))
							.build();
					Button button = (Button) autoLoginDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_autologin_change"));
					TextView title = (TextView) autoLoginDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_title"));
					ImageButton backIcon = (ImageButton)autoLoginDialog.findViewById(ResourceLookup.getViewId(currentActivity, "lj_all_back"));
					ImageButton closeIcon = (ImageButton)autoLoginDialog.findViewById(ResourceLookup.getViewId(currentActivity, "lj_all_close"));
					TextView progressText = (TextView) autoLoginDialog.findViewById(ResourceLookup.getViewId(currentActivity, "lj_tv_loading_msg"));
					backIcon.setVisibility(View.GONE);
					closeIcon.setVisibility(View.GONE);
					// The account name is appended directly after the tips text.
					String tips = currentActivity.getResources().getString(ResourceLookup.getStringId(currentActivity, "lj_account_tips")) + accountName;
					title.setText(tips);
					progressText.setText(currentActivity.getResources().getString(ResourceLookup.getStringId(currentActivity, "lj_loading_msgs")));
					button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removing the pending token check first keeps it from logging the old
							// account in after the switch; once the check has started, this
							// removal has no effect.
							handler.removeCallbacks(autoLoginTask);
							clearSession();
							stopService(currentActivity);
							ActivityStack.getInstance().finishAll();
							dismissAutoLoginDialog();
							Intent intent = new Intent(currentActivity, LJLoginActivity.class);
							currentActivity.startActivity(intent);
						}
					});
					autoLoginDialog.show();
				}
			}
		});

	}

	protected void dismissAutoLoginDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
					autoLoginDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Runs on the handler three seconds after login posts it, using the user id and token saved
	 * there.
	 */
	private Runnable autoLoginTask = new Runnable() {
		@Override
		public void run() {
			apiService.checkToken(userId, token, autoLoginCallback);
		}
	};

	private ResponseCallback autoLoginCallback = new ResponseCallback() {

		@Override
		public void onCancel(int requestCode) {

		}

		@Override
		public void onSuccess(int requestCode, Object obj) {
			// 执行登录操作
			userInfo = (UserSession) obj;
			dismissAutoLoginDialog();
			Log.i("XM", userInfo.getPhone());
			// A non-empty bound phone is stored as the phone number and completes login. Without one,
			// the user must bind a phone first.
			if (!TextUtils.isEmpty(userInfo.getPhone())) {
				PreferenceStore.getInstance(currentActivity).putString("phone",
						userInfo.getPhone());
				sdkState.getLoginCallback()
						.onResponse(
								ProtocolHolder
										.getMessageBuilder()
										.buildLoginResult(
												userInfo.getUserId(),
												userInfo.getToken()));
				// The floating service starts only after login has been reported to the game.
				AccountController.getInstance().startService(currentActivity, null, true);
            } else {
				showBindPhoneDialog();
			}
		}

		@Override
		public void onFinish(int requestCode) {

		}

		@Override
		public void onError(int requestCode, int errcode, String errMsg) {
			dismissAutoLoginDialog();
			// Only codes 1005 and 1006 send the user back to the login screen with an
			// invalid-token toast; any other code just closes the auto-login dialog.
			switch (errcode) {
			case 1005: // 登录信息失效，重新登录
			case 1006:
				// The floating service is stopped before the login screen opens.
				stopService(currentActivity);
				Intent intent = new Intent(currentActivity, LJLoginActivity.class);
				currentActivity.startActivity(intent);
				ToastUtils.showLongToast(
						currentActivity,
						currentActivity.getResources().getString(
								ResourceLookup.getStringId(currentActivity,
										"lj_token_invalid")));
				break;
			}
		}
	};
	/**
	 * 加载dialog被取消时取消所有请求
	 */
	private DialogInterface.OnCancelListener loadingCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			apiService.cancelAll();
		}
	};
	
	// ================================= 绑定手机 ==============================================
	protected void showBindPhoneDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (bindPhoneDialog == null || !bindPhoneDialog.isShowing()) {
					bindPhoneDialog = DialogBuilder.createStyled(currentActivity,
							"lj_auto_login_bindphone", "lj_auto_login_bindphone",
							ResourceLookup.getStyleId(currentActivity, "lj_dialog_style")).build();
					TextView title = (TextView) bindPhoneDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_title"));
					ImageButton backIcon = (ImageButton)bindPhoneDialog.findViewById(ResourceLookup.getViewId(currentActivity, "lj_all_back"));
					ImageButton closeIcon = (ImageButton)bindPhoneDialog.findViewById(ResourceLookup.getViewId(currentActivity, "lj_all_close"));
					backIcon.setVisibility(View.GONE);
					closeIcon.setVisibility(View.GONE);
					title.setText(currentActivity.getResources().getString(ResourceLookup.getStringId(currentActivity, "lj_bind_phone")));
					final EditText phoneInput = (EditText) bindPhoneDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_bind_phone"));
					final EditText checkcodeInput =  (EditText) bindPhoneDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_bind_phone_checkcode"));
					final Button getCodeBtn = (Button) bindPhoneDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_login_getcode"));
					Button checkBtn = (Button) bindPhoneDialog
							.findViewById(ResourceLookup.getViewId(currentActivity, "lj_login_check"));
					getCodeBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 点击获取验证码
							String phone = phoneInput.getText().toString().trim(); // 用户输入的手机号
							// Empty input shows the enter-phone toast, and no timer or request
							// starts.
							if (TextUtils.isEmpty(phone)) {
								ToastUtils.showLongToast(currentActivity, currentActivity.getResources()
										.getString(ResourceLookup.getStringId(currentActivity, "lj_input_phone")));
								return;
							}
							// Accepts exactly 11 digits starting 13, 15, 17 or 18: "13812345678"
							// passes, while "12812345678" and the 10-digit "1381234567" fail.
							if (!phone.matches("^(1[3578]\\d{9})$")) { // 输入的手机号格式不对
								ToastUtils.showLongToast(currentActivity, currentActivity.getResources()
										.getString(ResourceLookup.getStringId(currentActivity, "lj_check_phone_len")));
								return;
							}
							// 60000 ms with 1000 ms ticks gives a 60-second countdown on the
							// button. It starts before the request, so it runs even if sending
							// fails.
							codeTimer = new SmsCountDownTimer(60000L, 1000L, getCodeBtn);
							codeTimer.start();
							// The "0" argument is passed through unchanged. Error 1203 shows the
							// send-failure text; other failures show their message.
							apiService.sendSmsCode(phone, "0", new ResponseCallback() {

								@Override
								public void onCancel(int requestCode) {
									
								}

								@Override
								public void onSuccess(int requestCode, Object obj) {
									
								}

								@Override
								public void onFinish(int requestCode) {
									
								}

								@Override
								public void onError(int requestCode, int errcode, String errMsg) {
									switch (errcode) {
									case 1203: // 验证码发送失败
										ToastUtils.showLongToast(
												currentActivity,
												currentActivity.getResources().getString(
														ResourceLookup.getStringId(currentActivity,
																"lj_send_code_fail")));
										break;
									default:
										ToastUtils.showLongToast(currentActivity, errMsg);
										break;
									}
								}
							});
							// The keyboard is hidden only after the request has been issued.
							AppUtils.hideSoftKeyboard(currentActivity);
						}
					});
					
					checkBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 点击验证
							String phone = phoneInput.getText().toString().trim(); // 用户输入的手机号
							if (TextUtils.isEmpty(phone)) {
								ToastUtils.showLongToast(currentActivity, currentActivity.getResources()
										.getString(ResourceLookup.getStringId(currentActivity, "lj_input_phone")));
								return;
							}
							if (!phone.matches("^(1[3578]\\d{9})$")) {
								ToastUtils.showLongToast(currentActivity, currentActivity.getResources()
										.getString(ResourceLookup.getStringId(currentActivity, "lj_check_phone_len")));
								return;
							}
							String checkCode = checkcodeInput.getText().toString().trim(); // 用户输入的验证码
							// An empty code stops here, before the loading dialog or any request.
							if (TextUtils.isEmpty(checkCode)) {
								ToastUtils.showLongToast(currentActivity, currentActivity.getResources()
										.getString(ResourceLookup.getStringId(currentActivity, "lj_input_checkcode")));
								return;
							}
							AppUtils.hideSoftKeyboard(currentActivity);
							//显示正在验证dialog
							AccountController.this.showLoading("正在验证...");
							apiService.bindPhone(phone, checkCode, new ResponseCallback() {
								
								@Override
								public void onCancel(int requestCode) {
									
								}

								@Override
								public void onSuccess(int requestCode, Object obj) {
									// On success it closes loading and the dialog, saves the
									// phone, and reports login with the session from the earlier
									// token check.
									AccountController.this.hideLoading();
									dismissBindPhoneDialog();
									PreferenceStore.getInstance(currentActivity).putString("phone", phone);
									sdkState.getLoginCallback().onResponse(
											ProtocolHolder.getMessageBuilder().buildLoginResult(userInfo.getUserId(), userInfo.getToken()));
									AccountController.getInstance().startService(currentActivity, null, true);
								}

								@Override
								public void onFinish(int requestCode) {
									
								}

								@Override
								public void onError(int requestCode, int errcode, String errMsg) {
									// On failure the bind dialog closes and the game gets no login
									// result, only the error toast.
									AccountController.this.hideLoading();
									dismissBindPhoneDialog();
									ToastUtils.showLongToast(currentActivity, errMsg);
								}
							});
						}
					});
					bindPhoneDialog.show();
				}
			}
		});

	}

	protected void dismissBindPhoneDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
					bindPhoneDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Each call creates a new loading dialog through DialogManager, marks loading active and
	 * attaches the cancel listener before showing the message.
	 */
	private void showLoading(String message) {  
		DialogManager dManager = DialogManager.getInstance(currentActivity);
        loadingDialog = dManager.createLoading(currentActivity, message);
        DialogManager.getInstance(currentActivity).setLoadingActive(true);
        loadingDialog.setOnCancelListener(loadingCancelListener);
        loadingDialog.showMessage(message);
	} 
	
	/**
	 * Dismisses only a dialog that is showing, then drops the manager's reference to it.
	 */
	private void hideLoading() {
		DialogManager dManager = DialogManager.getInstance(currentActivity);
        if (dManager.getLoadingDialog() != null && dManager.getLoadingDialog().isShowing()) {
            dManager.getLoadingDialog().dismiss();
            dManager.clearLoadingDialog();
        }
	}
	
	
	/**
	 * Posts the exit confirmation dialog. Cancel only closes it; confirm also stops the service,
	 * finishes the SDK activities and reports exit success through the login callback.
	 */
	public void showExitDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (exitDialog == null || !exitDialog.isShowing()) {
					exitDialog = DialogBuilder
							.createStyled(currentActivity, "lj_all_dialog",
									"lj_all_dialog", ResourceLookup.getStyleId(currentActivity, "lj_dialog_style"))
							.build();
					TextView tv_Title = (TextView) exitDialog.findViewById(ResourceLookup.getViewId
							(currentActivity, "lj_dialog_title"));
					TextView tv_content = (TextView) exitDialog
							.findViewById(ResourceLookup.getViewId(currentActivity,  "lj_dialog_content"));
					Button btn_cancle = (Button) exitDialog
							.findViewById(ResourceLookup.getViewId(currentActivity,  "lj_dialog_cancle"));
					Button btn_confirm = (Button) exitDialog
							.findViewById(ResourceLookup.getViewId(currentActivity,  "lj_dialog_confirm"));
					tv_content.setGravity(Gravity.CENTER);
					// setText with an int loads that string resource.
					tv_Title.setText(ResourceLookup.getStringId(currentActivity,
							"lj_dialog_tip"));
					tv_content.setText(ResourceLookup.getStringId(currentActivity,
							"lj_sure_exit"));
					btn_cancle.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissExitDialog();
						}
					});
					
					btn_confirm.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissExitDialog();
							stopService(currentActivity);
							ActivityStack.getInstance().finishAll();
							sdkState.getLoginCallback().onResponse(
									ProtocolHolder.getMessageBuilder().buildCodeMessage(MessageBuilder.exitSuccessAction));
						}
					});
					exitDialog.show();
				}
			}
		});
	}
	
	public void dismissExitDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (exitDialog != null && exitDialog.isShowing()) {
					exitDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Starts the floating service for the given activity.
	 */
	public void startService(Activity activity, ArrayList<String> gamePic, boolean isShow) {
		SuspensionServiceHelper.getInstance().startSuspensionService(activity);
	}

	
}
