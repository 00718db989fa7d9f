/*
 * Drives a password change form. getView inflates the layout, hides the close button and wires the
 * back and submit buttons to onClick. Submitting checks the three trimmed fields locally and, only
 * when they pass, shows a non-cancelable loading dialog and calls changePassword with the shared
 * callback field. That callback closes the loading dialog on both success and error, then routes
 * the result either to a toast or to a blocking dialog whose only button logs the user out. Dialog
 * work is posted through a Handler made in the constructor, so it runs on that thread's looper.
 */
package app.account;

import android.app.Activity;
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
import app.message.MessageBuilder;
import app.message.ProtocolHolder;
import app.model.ItemInfo;
import app.nav.ControllerRegistry;
import app.nav.ViewProvider;
import app.net.ApiManager;
import app.net.RequestApi;
import app.net.ResponseCallback;
import app.pay.manager.AccountController;
import app.pay.manager.SdkState;

import com.torrotia.platform.activity.ActivityStack;
import com.torrotia.platform.util.AppUtils;
import com.torrotia.platform.util.ResourceLookup;
import com.torrotia.platform.util.ToastUtils;

public class ChangePasswordAltPage implements OnClickListener, ViewProvider {

	private LayoutInflater inflater;
	private Button changePwd;
	private ImageButton backBtn;
	private TextView title;
	private ImageButton closeBtn;
	private EditText oldPwd;
	private EditText newPwd;
	private EditText newPwdSure;
	private Activity activity;
	private View view;
	private LoadingDialog loadingDialog;
	private RequestApi api;
	private BackBlockingDialog errorDialog;
	private Handler handler;
	private String errMsg;
	/**
	 * Shared callback for changePassword. Success closes the loading dialog, and with status 0 opens
	 * the re-login dialog.
	 */
	ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onSuccess(int actionId, Object response) {
			dismissLoading();
			ItemInfo itemInfo = (ItemInfo) response;
			// Any non-zero status leaves the form as it is, with no message.
			if (itemInfo.getStatus() == 0) {
				showErrorDialog("修改密码成功");
			}
		}



		@Override
		public void onFinish(int actionId) {

		}

		@Override
		public void onError(int actionId, int statusCode, String message) {
			// Closed before the switch, so the form is usable again whichever branch runs.
			dismissLoading();

			// Statuses 1111 and 1009 show their own toast, 1006 forces re-login, and other codes
			// show the server's message.
			switch (statusCode) {
				case 1111:
					errMsg = "修改密码失败，请重试";
					ToastUtils.showLongToast(activity, errMsg);
					break;

				case 1009:
					errMsg = "原始密码错误";
					ToastUtils.showLongToast(activity, errMsg);
					break;

				case 1006:
					showErrorDialog("需要重新登陆");
					break;

				default:
					ToastUtils.showLongToast(activity, message);
					break;
			}

		}

		@Override
		public void onCancel(int actionId) {

		}
	};

	public ChangePasswordAltPage(Activity activity) {
		this.activity = activity;
		api = ApiManager.getApi();
		// Handler() binds to the constructing thread's looper; both dialog methods post to it so
		// they can be called from network callbacks.
		handler = new Handler();
	}

	@Override
	public View getView() {
		// Everything is rebuilt on each call, so earlier inflations lose their field references.
		inflater = LayoutInflater.from(activity);
		view = inflater.inflate(ResourceLookup.getLayoutId(activity,
				"lj_user_change_password"), null);
		backBtn = (ImageButton) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_all_back"));
		title = (TextView) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_title"));
		closeBtn = (ImageButton) view
				.findViewById(ResourceLookup.getViewId(activity, "lj_all_close"));
		oldPwd = (EditText) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_old_pwd"));
		newPwd = (EditText) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_new_pwd"));
		newPwdSure = (EditText) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_new_pwd_sure"));
		changePwd = (Button) view.findViewById(ResourceLookup.getViewId(
				activity, "lj_change_pwd"));
		// Passes a string resource id, so the title text is looked up in the resources.
		title.setText(ResourceLookup
				.getStringId(activity, "lj_center_changepwd"));
		backBtn.setOnClickListener(this);
		changePwd.setOnClickListener(this);
		// Hidden and left without a listener, so onClick only sees the back and submit buttons.
		closeBtn.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceLookup.getViewId(activity, "lj_change_pwd")) {
			// 提交密码修改至后台
			String old = oldPwd.getText().toString().trim();
			String newStr = newPwd.getText().toString().trim();
			String newSure = newPwdSure.getText().toString().trim();
			// Checks run in a fixed order and the first failure toasts and stops: empty fields
			// first, then lengths, then the match.
			if (TextUtils.isEmpty(old)) {
				ToastUtils.showLongToast(activity, "请输入原密码");
			} else if (TextUtils.isEmpty(newStr)) {
				ToastUtils.showLongToast(activity, "请输入新密码");
			} else if (TextUtils.isEmpty(newSure)) {
				ToastUtils.showLongToast(activity, "请确认新密码");
			} else if (old.length() < 6) {
				ToastUtils.showLongToast(activity, "原密码长度错误");
			} else if (newStr.length() < 6) {
				ToastUtils.showLongToast(activity, "新密码长度错误");
			} else {
				// Compared only after all five earlier checks pass; equals is exact, so letter
				// case must match too.
				if (!newStr.equals(newSure)) {
					ToastUtils.showLongToast(activity, "密码错误,请修改");
				} else {
					// 提交网络请求并接收回传数据
					showLoading("正在请求服务器...");
					// 发送确认修改后的数据至服务器
					api.changePassword(old, newStr, callback);
				}
			}
		} else {
			// Any other click comes from the back button, and the keyboard is hidden before
			// navigating away.
			AppUtils.hideSoftKeyboard(activity);
			ControllerRegistry.getInstance().getNavigationController(activity)
					.navigateTo("back");
		}

	}

	private void showLoading(String message) {
		loadingDialog = DialogManager.getInstance(activity).createLoading(
				activity, message);
		DialogManager.getInstance(activity).setLoadingActive(true);
		// Not cancelable and with no cancel listener, so a sent request cannot be aborted here and
		// only the callback closes the dialog.
		loadingDialog.setCancelable(false);
		loadingDialog.showMessage(message);
	}

	private void dismissLoading() {
		// Uses the manager's tracked dialog, not the field, and drops the manager's reference only
		// if that dialog was showing.
		if (DialogManager.getInstance(activity).getLoadingDialog() != null
				&& DialogManager.getInstance(activity).getLoadingDialog()
						.isShowing()) {
			DialogManager.getInstance(activity).getLoadingDialog().dismiss();
			DialogManager.getInstance(activity).clearLoadingDialog();
		}
	}

	public void showErrorDialog(final String message) {
		// Posted to the handler; while a dialog is already showing, later calls build nothing, so
		// a success and a 1006 cannot stack two dialogs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorDialog == null || !errorDialog.isShowing()) {
					errorDialog = DialogBuilder
							.createStyled(
									activity,
									"lj_all_dialog",
									"lj_all_dialog",
									ResourceLookup.getStyleId(activity,
											"lj_dialog_style")).build();

					TextView title = (TextView) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_title"));
					TextView content = (TextView) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_content"));
					Button cancelButton = (Button) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_cancle"));
					Button confirmButton = (Button) errorDialog
							.findViewById(ResourceLookup.getViewId(activity,
									"lj_dialog_confirm"));
					title.setText("提示");
					content.setGravity(Gravity.CENTER);
					content.setText(message);
					// Hiding cancel leaves confirm as the only button, and its click ends the
					// session.
					cancelButton.setVisibility(View.GONE);
					confirmButton.setText("返回游戏");
					confirmButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// This dismiss is posted, so finishing all stacked activities,
							// stopping the service, clearing the session and sending
							// loginNeedAction all run first.
							dismissErrorDialog();
							ActivityStack.getInstance().finishAll();
							AccountController.getInstance().stopService(
									activity);
							AccountController.getInstance().clearSession();
							SdkState.getInstance().getSessionCallback()
									.onResponse(ProtocolHolder
									.getMessageBuilder().buildCodeMessage(
											MessageBuilder.loginNeedAction));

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
				// No-op when no dialog exists or it is already dismissed.
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}
			}
		});
	}

}
